/*
 * A BodyRequest preset to POST, with its params in a form body.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.BodyRequest;

public class PostRequest<T> extends BodyRequest<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url, "POST");
    }
}
