/*
 * Combines the lifecycle and the conversion in one type: because it extends Converter, an
 * asynchronous run can convert the body with the callback itself when no converter is set on the
 * request.
 */
package com.ys.soul.callback;

import android.util.Log;

import com.ys.soul.adapter.Call;
import com.ys.soul.convert.Converter;
import com.ys.soul.model.Response;
import com.ys.soul.request.base.Request;

/**
 * What an asynchronous request reports: onStart before it is sent, then onSuccess or onError, then
 * onFinish. A callback also converts the raw response into its body type.
 */
public interface Callback<T> extends Converter<T> {

    default void onStart(Call<T> call) {
    }

    void onSuccess(Response<T> response);

    default void onError(Response<T> response) {
        Log.e("Soul", "request failed", response.getException());
    }

    default void onFinish(Request<T, ? extends Request> request) {
    }
}
