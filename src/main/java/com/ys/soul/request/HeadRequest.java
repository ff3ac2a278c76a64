/*
 * A NoBodyRequest preset to HEAD, with its params in the query.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.NoBodyRequest;

public class HeadRequest<T> extends NoBodyRequest<T, HeadRequest<T>> {

    public HeadRequest(String url) {
        super(url, "HEAD");
    }
}
