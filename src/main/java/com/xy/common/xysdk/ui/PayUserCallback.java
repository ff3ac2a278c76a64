/*
 * Success handler for a reply parsed as XYCommonResp<PayUser>, keeping a string and a context
 * given at construction. Only onSuccess is overridden here, and it sends this object and the
 * response, with id 116, to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.PayUser;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class PayUserCallback extends JsonCallback<XYCommonResp<PayUser>> {
    final String text;
    final Context context;

    PayUserCallback(final TypeToken<XYCommonResp<PayUser>> typeToken, final String text, final Context context) {
        super(typeToken);
        this.text = text;
        this.context = context;
    }

    @Override
    public void onSuccess(final Response<XYCommonResp<PayUser>> response) {
        Utils.rL(new Object[]{this, response, 116, 1767578221744L});
    }
}
