/*
 * Success handler for XYCommonResp<UserSession> built on XYJsonCallback, which takes the token and
 * context. No fields are kept, so onSuccess passes only this and the response, with id 71, to
 * Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.UserSession;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

public class UserLoginJsonCallback extends XYJsonCallback<XYCommonResp<UserSession>> {

    UserLoginJsonCallback(final XYLoginCenter center, final TypeToken<XYCommonResp<UserSession>> typeToken, final Context context) {
        super(typeToken, context);

    }

    @Override
    public void onSuccess(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 71, 1767578221699L});
    }
}
