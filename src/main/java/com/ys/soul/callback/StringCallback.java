/*
 * A Callback whose conversion reads the whole body as a String, and yields null when there is no
 * body.
 */
package com.ys.soul.callback;

/**
 * Takes the response body as text.
 */
public abstract class StringCallback implements Callback<String> {

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        return body == null ? null : body.string();
    }
}
