/*
 * Runs one Request as an OkHttp call, either blocking through requestSync or enqueued through
 * requestAsync, and turns each outcome into a model Response. A call can be prepared once, guarded
 * by executed, and cancel may arrive before or after the raw call exists. Socket timeouts are
 * retried on a freshly built raw call until currentRetryCount reaches the request's retry count.
 * Results reach the Callback on the thread they arrive on when notBackMainLoop is set, otherwise
 * posted to Soul's main-thread Handler; subclasses can intercept responses through
 * onAnalysisResponse.
 */
package com.ys.soul.adapter;

import com.ys.soul.Soul;
import com.ys.soul.callback.Callback;
import com.ys.soul.exception.HttpException;
import com.ys.soul.model.Response;
import com.ys.soul.request.base.Request;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsCall<T> implements Call<T> {


    protected Request<T, ? extends Request> request;
    protected boolean notBackMainLoop;
    protected Callback<T> mCallback;
    /**
     * Counts retries already made, shared by every attempt of this call and never reset.
     */
    protected volatile int currentRetryCount = 0;
    protected boolean executed;
    protected volatile boolean canceled;
    protected okhttp3.Call rawCall;

    public AbsCall(Request<T, ? extends Request> request, boolean notBackMainLoop) {
        this.request = request;
        this.notBackMainLoop = notBackMainLoop;
    }


    protected void runOnUiThread(Runnable run) {
        Soul.bonfire().darkHand.post(run);
    }


    /**
     * Delivers success and then finish as one unit: on the current thread when notBackMainLoop is
     * set, else posted to the main thread. onError below follows the same rule.
     */
    public void onSuccess(com.ys.soul.model.Response<T> success) {
        if (notBackMainLoop) {
            mCallback.onSuccess(success);
            mCallback.onFinish(request);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.onSuccess(success);
                    mCallback.onFinish(request);
                }
            });
        }
    }

    public void onError(com.ys.soul.model.Response<T> error) {
        if (notBackMainLoop) {
            mCallback.onError(error);
            mCallback.onFinish(request);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mCallback.onError(error);
                    mCallback.onFinish(request);
                }
            });
        }
    }


    /**
     * Synchronized with isCanceled, so the check-and-set of executed and the assignment of rawCall
     * are seen together. A second call throws. If cancel ran before the raw call existed, only the
     * flag was set, so the new call is cancelled here.
     */
    public synchronized okhttp3.Call prepareRawCall() throws Throwable {
        if (executed) throw HttpException.COMMON("Already executed!");
        executed = true;
        rawCall = request.getRawCall();
        if (canceled) rawCall.cancel();
        return rawCall;
    }


    public Response<T> requestSync() {
        try {
            prepareRawCall();
        } catch (Throwable t) {
            return Response.error(false, rawCall, null, t);
        }
        return requestNetworkSync();
    }


    protected Response<T> requestNetworkSync() {
        Response<T> response;
        try {
            okhttp3.Response rawResponse = rawCall.execute();
            int code = rawResponse.code();
            // 404 and any 5xx skip the converter and become a network error, their body closed
            // unread so the connection goes back to the pool. Other codes, including other 4xx,
            // are converted.
            if (code == 404 || code >= 500) {
                rawResponse.close();
                return Response.error(false, rawCall, rawResponse, HttpException.NET_ERROR());
            }
            T body = request.getConverter().convertResponse(rawResponse);
            response = Response.success(false, body, rawCall, rawResponse);
        } catch (Throwable throwable) {
            // Only socket timeouts retry, by recursion on a new raw call. With a retry count of 2,
            // a call that times out every time makes 3 attempts, and the third timeout is returned
            // as the error. If the call was cancelled meanwhile, the new raw call is cancelled and
            // the timeout is returned with no further attempt.
            if (throwable instanceof SocketTimeoutException) {
                if (currentRetryCount < request.getRetryCount()) {
                    currentRetryCount++;
                    rawCall = request.getRawCall();
                    if (canceled) {
                        rawCall.cancel();
                    } else {
                        return requestNetworkSync();
                    }
                }
            }
            return Response.error(false, rawCall, null, throwable);
        }
        return response;
    }

    /**
     * onStart and prepareRawCall run on a new thread when notBackMainLoop is set, otherwise on the
     * main thread. A preparation failure calls onError and onFinish directly on that thread, not
     * through the posting helpers.
     */
    public void requestAsync(final Callback<T> callback) {
        mCallback = callback;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                mCallback.onStart(AbsCall.this);
                try {
                    prepareRawCall();
                } catch (Throwable t) {
                    Response<T> error = Response.error(false, rawCall, null, t);
                    mCallback.onError(error);
                    mCallback.onFinish(request);
                    return;
                }
                requestNetworkAsync();
            }
        };
        if (notBackMainLoop) {
            new Thread(runnable).start();
        } else {
            runOnUiThread(runnable);
        }
    }


    protected void requestNetworkAsync() {
        rawCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // The same callback object is re-enqueued on the fresh call, so all attempts share
                // one retry count. Failures of a cancelled call are dropped, and the Callback gets
                // neither onError nor onFinish.
                if (e instanceof SocketTimeoutException && currentRetryCount < request.getRetryCount()) {
                    currentRetryCount++;
                    rawCall = request.getRawCall();
                    if (canceled) {
                        rawCall.cancel();
                    } else {
                        rawCall.enqueue(this);
                    }
                } else if (!call.isCanceled()) {
                    Response<T> error = Response.error(false, call, null, e);
                    AbsCall.this.onError(error);
                }
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response rawResponse) throws IOException {
                int code = rawResponse.code();
                // Same status filter as the blocking path; the null JSON leaves resultCode and
                // resultMsg unset.
                if (code == 404 || code >= 500) {
                    rawResponse.close();
                    responseError(call, rawResponse, null);
                    return;
                }
                // A true result means the subclass consumed the response, and no callback is fired
                // here.
                if (AbsCall.this.onAnalysisResponse(call, rawResponse)) {
                    return;
                }
                try {
                    T body = request.getConverter().convertResponse(rawResponse);
                    Response<T> success = Response.success(false, body, call, rawResponse);
                    AbsCall.this.onSuccess(success);
                } catch (Throwable t) {
                    Response<T> error = Response.error(false, call, rawResponse, t);
                    AbsCall.this.onError(error);
                }
            }
        });
    }

    abstract boolean onAnalysisResponse(okhttp3.Call call, okhttp3.Response response);

    /**
     * 处理错误
     *
     * @param rawResponse response
     */
    private void responseError(okhttp3.Call call, okhttp3.Response rawResponse, JSONObject jsonObject) {
        // errno and msg are copied from the JSON when one is given. A missing field is printed,
        // and the error is still delivered.
        Response<T> error = Response.error(false, call, rawResponse, HttpException.NET_ERROR());
        if (jsonObject != null) {
            try {
                error.resultCode = jsonObject.getString("errno");
                error.resultMsg = jsonObject.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        onError(error);
    }


    @Override
    public boolean isExecuted() {
        return executed;
    }


    @Override
    public void cancel() {
        // The flag is set first, so a raw call built later by prepareRawCall or by a retry is
        // still cancelled.
        canceled = true;
        if (rawCall != null) rawCall.cancel();
    }


    @Override
    public boolean isCanceled() {
        if (canceled) return true;
        synchronized (this) {
            return rawCall != null && rawCall.isCanceled();
        }
    }


    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public Call<T> clone() {
        // The copy shares the request and the thread setting but starts unexecuted, uncancelled
        // and with no retries counted.
        return new CallImpl<>(request, notBackMainLoop);
    }
}
