/*
 * A NoBodyRequest preset to DELETE, with its params in the query.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.NoBodyRequest;

public class DeleteRequest<T> extends NoBodyRequest<T, DeleteRequest<T>> {

    public DeleteRequest(String url) {
        super(url, "DELETE");
    }
}
