/*
 * A NoBodyRequest preset to GET, with its params in the query.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.NoBodyRequest;

public class GetRequest<T> extends NoBodyRequest<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url, "GET");
    }
}
