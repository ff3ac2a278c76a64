/*
 * The fluent base of every Soul request. The setters record params, headers, retry count and
 * converter, and each returns the concrete subtype R. getRawCall merges Soul's common params and
 * headers under the request's own, and lets the subclass place the params in the URL or the body.
 * execute hands the request to CallImpl: synchronously with the converter set here, or
 * asynchronously with the callback, which getConverter then falls back to.
 */
package com.ys.soul.request.base;

import com.ys.soul.Soul;
import com.ys.soul.adapter.CallImpl;
import com.ys.soul.callback.Callback;
import com.ys.soul.convert.Converter;
import com.ys.soul.model.HttpHeaders;
import com.ys.soul.model.HttpParams;
import com.ys.soul.model.Response;

import java.util.Map;

/**
 * One HTTP request of Soul: the URL, its own params and headers over Soul's common ones, how often
 * a timeout is retried, and what converts the answer.
 */
public abstract class Request<T, R extends Request> {

    protected String url;
    protected String method;
    protected int retryCount;
    protected HttpParams params = new HttpParams();
    protected HttpHeaders headers = new HttpHeaders();
    protected Converter<T> converter;
    protected Callback<T> callback;

    public Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        params.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R retryCount(int retryCount) {
        this.retryCount = retryCount;
        return (R) this;
    }

    /**
     * What turns the answer of a synchronous execute() into T.
     */
    @SuppressWarnings("unchecked")
    public R converter(Converter<T> converter) {
        this.converter = converter;
        return (R) this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * The converter set on the request, else the callback of an asynchronous run.
     */
    public Converter<T> getConverter() {
        // For a synchronous run with no converter set and no earlier asynchronous run, this
        // returns null.
        return converter != null ? converter : callback;
    }

    /**
     * Builds a new okhttp call on Soul's client, with Soul's common params and headers under this
     * request's own.
     */
    public okhttp3.Call getRawCall() {
        Soul soul = Soul.bonfire();
        HttpParams allParams = new HttpParams();
        // The common params go in first and the request's own after them, so a name in both takes
        // the request's value; the headers below follow the same order.
        allParams.put(soul.getDye());
        allParams.put(params);
        HttpHeaders allHeaders = new HttpHeaders();
        allHeaders.put(soul.getBrush());
        allHeaders.put(headers);
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> header : allHeaders.headersMap.entrySet()) {
            // builder.header replaces any earlier value, so each name is sent once, with its
            // merged value.
            builder.header(header.getKey(), header.getValue());
        }
        // Each call builds a new okhttp call from the params and headers as they are now.
        return soul.weirdDoll.newCall(generateRequest(builder, allParams.urlParamsMap));
    }

    /**
     * Puts the URL, method and params on the builder the way this method carries them.
     */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder, Map<String, String> params);

    /**
     * Runs the request on this thread with the converter set on it.
     */
    public Response<T> execute() throws Exception {
        return new CallImpl<>(this, true).execute();
    }

    /**
     * Runs the request in the background; the callback converts the answer and hears the result on
     * the main thread. The callback's type decides the body type, whatever T was inferred as.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <E> void execute(Callback<E> callback) {
        // The raw cast rebinds this request to the callback's type E, so the callback's conversion
        // produces the body.
        Request<E, ?> request = (Request) this;
        // Stored on the request so that getConverter can return it when no converter was set.
        request.callback = callback;
        new CallImpl<E>(request, false).execute(callback);
    }
}
