/*
 * Success handler for a reply parsed as XYCommonResp<UserSession> on the plain JsonCallback base,
 * keeping only a context. onSuccess sends this object and the response, with id 80, to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.UserSession;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class TokenCallback extends JsonCallback<XYCommonResp<UserSession>> {
    final Context context;
    TokenCallback(final XYLoginCenter center, final TypeToken<XYCommonResp<UserSession>> typeToken, final Context context) {
        // The token must describe XYCommonResp<UserSession>; any of the UserResponseTypeToken
        // classes does.
        super(typeToken);
        this.context = context;
    }

    @Override
    public void onSuccess(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 80, 1767578221708L});
    }
}
