/*
 * A BodyRequest preset to PUT, with its params in a form body.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.BodyRequest;

public class PutRequest<T> extends BodyRequest<T, PutRequest<T>> {

    public PutRequest(String url) {
        super(url, "PUT");
    }
}
