/*
 * A BodyRequest preset to PATCH, with its params in a form body.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.BodyRequest;

public class PatchRequest<T> extends BodyRequest<T, PatchRequest<T>> {

    public PatchRequest(String url) {
        super(url, "PATCH");
    }
}
