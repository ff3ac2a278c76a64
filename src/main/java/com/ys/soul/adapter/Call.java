/*
 * A contract for running one Request, with cancellation, state queries, and clone for a fresh run
 * of the same request.
 */
package com.ys.soul.adapter;

import com.ys.soul.callback.Callback;
import com.ys.soul.model.Response;
import com.ys.soul.request.base.Request;

/**
 * One run of a request: synchronous with execute(), or asynchronous with execute(callback).
 */
public interface Call<T> {

    Response<T> execute() throws Exception;

    void execute(Callback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

    Request getRequest();

    Call<T> clone();
}
