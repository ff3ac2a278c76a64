/*
 * An okhttp interceptor that, when the level is BODY, logs the method, the URL and the request
 * body, then passes the request on. It then logs the status, the URL and up to 64 KiB of the
 * response body, or the IOException that ended the call. At level NONE the request passes through
 * untouched.
 */
package com.ys.soul.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request and its response, with their bodies, when the print level is BODY.
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BODY
    }

    private static final long MAX_BODY = 64 * 1024;

    private final Logger logger;
    /**
     * Volatile because okhttp runs interceptors on its own threads, while the level may be set
     * from another thread.
     */
    private volatile Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) {
            return chain.proceed(request);
        }
        StringBuilder sb = new StringBuilder("--> ").append(request.method()).append(' ').append(request.url());
        if (request.body() != null) {
            okio.Buffer buffer = new okio.Buffer();
            // The body is written into a separate buffer only to read it for the log; the request
            // itself goes on as it is.
            request.body().writeTo(buffer);
            sb.append('\n').append(buffer.readUtf8());
        }
        logger.log(colorLevel, sb.toString());
        try {
            Response response = chain.proceed(request);
            // peekBody copies up to MAX_BODY bytes without consuming the response, so the caller
            // can still read the full body.
            logger.log(colorLevel, "<-- " + response.code() + ' ' + request.url() + '\n'
                    + response.peekBody(MAX_BODY).string());
            return response;
        } catch (IOException e) {
            logger.log(colorLevel, "<-- HTTP FAILED: " + e);
            // Rethrown so that the failure still reaches the caller after it is logged.
            throw e;
        }
    }
}
