/*
 * An ordered map from header name to value; a name put twice keeps its first position but takes
 * the later value.
 */
package com.ys.soul.model;

import java.util.LinkedHashMap;

public class HttpHeaders {

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        headersMap.put(key, value);
    }

    /**
     * Merges the other headers in; a name in both takes the other's value.
     */
    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }
}
