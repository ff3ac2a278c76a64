/*
 * An ordered params map: LinkedHashMap keeps insertion order, so query or form fields go out in
 * the order they were first put, and a repeated name keeps one value.
 */
package com.ys.soul.model;

import java.util.LinkedHashMap;

public class HttpParams {

    public final LinkedHashMap<String, String> urlParamsMap = new LinkedHashMap<>();

    public void put(String key, String value) {
        urlParamsMap.put(key, value);
    }

    /**
     * Merges the other params in; a name in both takes the other's value.
     */
    public void put(HttpParams params) {
        if (params != null) {
            urlParamsMap.putAll(params.urlParamsMap);
        }
    }
}
