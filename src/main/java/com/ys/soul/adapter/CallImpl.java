/*
 * Concrete call whose two execute overloads map to the blocking and callback paths of AbsCall.
 * onAnalysisResponse always returns false, so every response that passes the 404 and 5xx filter
 * goes through the converter.
 */
package com.ys.soul.adapter;

import okhttp3.Response;
import com.ys.soul.callback.Callback;
import com.ys.soul.request.base.Request;

public class CallImpl<T> extends AbsCall<T> {


    public CallImpl(Request<T, ? extends Request> request, boolean notBackMainLoop) {

        super(request, notBackMainLoop);
    }

    @Override
    boolean onAnalysisResponse(okhttp3.Call call, Response response) {

        return false;
    }


    @Override
    public com.ys.soul.model.Response<T> execute() throws Exception {
        return super.requestSync();
    }


    @Override
    public void execute(Callback<T> callback) {
        super.requestAsync(callback);
    }

    @Override
    public Call<T> clone() {
        return new CallImpl<>(request, notBackMainLoop);
    }


}
