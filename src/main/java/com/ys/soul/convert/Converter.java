/*
 * A single-method conversion contract shared by callbacks and synchronous requests.
 */
package com.ys.soul.convert;

/**
 * Turns the raw okhttp response into the body type of a request.
 */
public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
