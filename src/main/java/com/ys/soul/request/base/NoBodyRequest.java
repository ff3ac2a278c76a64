/*
 * The base for methods without a body: generateRequest appends every merged param to the URL's
 * query and builds the request with a null body.
 */
package com.ys.soul.request.base;

import java.util.Map;

import okhttp3.HttpUrl;

/**
 * A request whose params travel in the URL's query.
 */
public abstract class NoBodyRequest<T, R extends NoBodyRequest> extends Request<T, R> {

    public NoBodyRequest(String url, String method) {
        super(url, method);
    }

    @Override
    protected okhttp3.Request generateRequest(okhttp3.Request.Builder builder, Map<String, String> params) {
        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, so a bad URL
        // fails here, when the call is built.
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            urlBuilder.addQueryParameter(param.getKey(), param.getValue());
        }
        // okhttp rejects a null body only for methods that need one, and none of the subclasses
        // here do.
        return builder.url(urlBuilder.build()).method(method, null).build();
    }
}
