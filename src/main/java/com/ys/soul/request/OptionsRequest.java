/*
 * A NoBodyRequest preset to OPTIONS, with its params in the query string.
 */
package com.ys.soul.request;

import com.ys.soul.request.base.NoBodyRequest;

public class OptionsRequest<T> extends NoBodyRequest<T, OptionsRequest<T>> {

    public OptionsRequest(String url) {
        super(url, "OPTIONS");
    }
}
