/*
 * Handles a reply parsed as XYCommonResp<UserSession> on the plain JsonCallback base, keeping the
 * center and a context, both final. The success and error hooks send this object and the response,
 * with ids 74 and 73 and their keys, to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.UserSession;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class UserLoginCallback extends JsonCallback<XYCommonResp<UserSession>> {
    final XYLoginCenter center;
    final Context context;

    UserLoginCallback(final XYLoginCenter center, final TypeToken<XYCommonResp<UserSession>> typeToken, final Context context) {
        super(typeToken);
        this.center = center;
        this.context = context;
    }

    @Override
    public void onSuccess(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 74, 1767578221702L});
    }

    @Override
    public void onError(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 73, 1767578221701L});
    }

}
