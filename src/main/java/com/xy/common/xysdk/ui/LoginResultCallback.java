/*
 * Reply handler for XYCommonResp<LoginResult> that keeps the user info and a context, both fixed
 * at construction. The success and error hooks each send this object and the response, with ids
 * 120 and 119 and their keys, to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.LoginResult;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class LoginResultCallback extends JsonCallback<XYCommonResp<LoginResult>> {
    final Context context;
    final XYUserInfo info;

    LoginResultCallback(final XYLoginCenter center, final TypeToken<XYCommonResp<LoginResult>> typeToken, final XYUserInfo info, final Context context) {
        // The token must describe XYCommonResp<LoginResult>, as LoginResultTypeToken does, to
        // match the generic type of this callback.
        super(typeToken);
        this.info = info;
        this.context = context;
    }

    @Override
    public void onSuccess(final Response<XYCommonResp<LoginResult>> response) {
        Utils.rL(new Object[]{this, response, 120, 1767578221748L});
    }

    @Override
    public void onError(final Response<XYCommonResp<LoginResult>> response) {
        Utils.rL(new Object[]{this, response, 119, 1767578221747L});
    }
}
