/*
 * Built only through the success and error factories, each of which sets only one of body and
 * exception. isSuccessful goes by the exception alone, so a success whose converted body is null
 * still counts as successful.
 */
package com.ys.soul.model;

/**
 * The outcome of one request: the converted body, or the exception that ended it. resultCode and
 * resultMsg carry the server's own error code and message when it sent them. The factories also
 * take the raw call and response and whether the answer came from a cache, as AbsCall passes
 * them; nothing reads those, so they are not kept.
 */
public class Response<T> {

    /**
     * Public and set by neither factory, so these stay null unless a caller fills them in.
     */
    public String resultCode;
    public String resultMsg;
    private T body;
    private Throwable exception;

    public static <T> Response<T> success(boolean isFromCache, T body, okhttp3.Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(boolean isFromCache, okhttp3.Call rawCall, okhttp3.Response rawResponse, Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
