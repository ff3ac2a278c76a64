/*
 * Reply handler for XYCommonResp<UserSession> built on XYJsonCallback, which receives both the
 * token and the context. This class keeps no fields, so onSuccess passes only this object and the
 * response, with id 78, to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.UserSession;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

public class TokenJsonCallback extends XYJsonCallback<XYCommonResp<UserSession>> {


    TokenJsonCallback(final XYLoginCenter center, final TypeToken<XYCommonResp<UserSession>> typeToken, final Context context) {
        super(typeToken, context);

    }

    @Override
    public void onSuccess(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 78, 1767578221706L});
    }

}
