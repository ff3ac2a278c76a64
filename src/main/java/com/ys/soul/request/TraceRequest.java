/*
 * A NoBodyRequest preset to TRACE, with its params in the query.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.NoBodyRequest;

public class TraceRequest<T> extends NoBodyRequest<T, TraceRequest<T>> {

    public TraceRequest(String url) {
        super(url, "TRACE");
    }
}
