/*
 * The base for methods that send a body: generateRequest encodes every merged param as a
 * url-encoded form field, and sends a body even when there are no params.
 */
package com.ys.soul.request.base;

import java.util.Map;

import okhttp3.FormBody;

/**
 * A request whose params travel as a url-encoded form body.
 */
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    public BodyRequest(String url, String method) {
        super(url, method);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.add(param.getKey(), param.getValue());
        }
        // An empty form still yields a body, which okhttp requires for methods such as POST.
        return builder.url(url).method(method, form.build()).build();
    }
}
