/*
 * An exception type for failed requests, with static factories for a custom message and for a
 * fixed network-error message.
 */
package com.ys.soul.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public static HttpException COMMON(String message) {
        return new HttpException(message);
    }

    /**
     * A 404 or 5xx answer.
     */
    public static HttpException NET_ERROR() {
        return new HttpException("network error, please try again later");
    }
}
