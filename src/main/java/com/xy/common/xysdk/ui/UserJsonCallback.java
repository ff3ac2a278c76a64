/*
 * Handles a reply parsed as XYCommonResp<UserSession> on the plain JsonCallback base, keeping the
 * center and a context. The base receives no context here, unlike the XYJsonCallback handlers. The
 * error and success hooks send this object and the response, with ids 110 and 111, to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.UserSession;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class UserJsonCallback extends JsonCallback<XYCommonResp<UserSession>> {
    final XYLoginCenter center;
    final Context context;

    UserJsonCallback(final XYLoginCenter center, final TypeToken<XYCommonResp<UserSession>> typeToken, final Context context) {
        super(typeToken);
        this.center = center;
        this.context = context;
    }

    @Override
    public void onError(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 110, 1767578221738L});
    }

    @Override
    public void onSuccess(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 111, 1767578221739L});
    }
}
