/*
 * Base for request callbacks. Subclasses handle the parsed body, while onError here picks a
 * message, logs it and toasts it.
 */
package com.xy.common.xysdk.network;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.util.LogUtil;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

/**
 * The SDK's JSON callback: a failed request is logged and shown to the user as a toast.
 */
public abstract class XYJsonCallback<T> extends JsonCallback<T> {
    protected final Context context;

    public XYJsonCallback(TypeToken<T> typeToken, Context context) {
        super(typeToken);
        this.context = context;
    }

    @Override
    public void onError(Response<T> response) {
        // Prefers the response's resultMsg, then the exception's message, then a fixed text. The
        // exception's message can itself be null.
        String message = response.resultMsg != null ? response.resultMsg
                : response.getException() != null ? response.getException().getMessage() : "request failed";
        LogUtil.log("request failed: " + message);
        // With a null context, the failure is only logged.
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
