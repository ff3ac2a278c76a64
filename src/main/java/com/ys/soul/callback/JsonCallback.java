/*
 * A gson-based Callback that reads the body as a character stream into the type the TypeToken
 * captures, so generic types survive erasure.
 */
package com.ys.soul.callback;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Parses the response body with gson into the type the token names.
 */
public abstract class JsonCallback<T> implements Callback<T> {

    private final TypeToken<T> typeToken;

    public JsonCallback(TypeToken<T> typeToken) {
        this.typeToken = typeToken;
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        okhttp3.ResponseBody body = response.body();
        if (body == null) {
            // A missing body yields a null result rather than an error.
            return null;
        }
        return new Gson().fromJson(body.charStream(), typeToken.getType());
    }
}
