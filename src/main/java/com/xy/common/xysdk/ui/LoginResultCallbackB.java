/*
 * Second handler for replies parsed as XYCommonResp<LoginResult>, capturing the same user info and
 * context as LoginResultCallback. It passes its own ids to Utils.rL instead: 125 for errors and
 * 126 for success.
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

public class LoginResultCallbackB extends JsonCallback<XYCommonResp<LoginResult>> {
    final Context context;
    final XYUserInfo info;

    LoginResultCallbackB(final XYLoginCenter center, final TypeToken<XYCommonResp<LoginResult>> typeToken, final XYUserInfo info, final Context context) {
        // Pair it with LoginResultTypeTokenB or any other token for XYCommonResp<LoginResult>; the
        // base JsonCallback receives that token.
        super(typeToken);
            this.context = context;
            this.info = info;
    }

    @Override
    public void onError(final Response<XYCommonResp<LoginResult>> response) {
        Utils.rL(new Object[]{this, response, 125, 1767578221753L});
    }

    @Override
    public void onSuccess(final Response<XYCommonResp<LoginResult>> response) {
        Utils.rL(new Object[]{this, response, 126, 1767578221754L});
    }
}
