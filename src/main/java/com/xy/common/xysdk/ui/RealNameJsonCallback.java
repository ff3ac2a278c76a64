/*
 * Handles a reply parsed as XYCommonResp<UserSession> through XYJsonCallback, which gets the first
 * context. The center and a separate appContext are stored here. The error and success hooks pass
 * this object and the response, with ids 93 and 94, to Utils.rL. RealNameTask is built around an
 * instance of this class.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.UserSession;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

public class RealNameJsonCallback extends XYJsonCallback<XYCommonResp<UserSession>> {
    final XYLoginCenter center;
    final Context appContext;

    RealNameJsonCallback(final XYLoginCenter center, final TypeToken<XYCommonResp<UserSession>> typeToken, final Context context, final Context appContext) {
        super(typeToken, context);
        this.center = center;
        this.appContext = appContext;
    }

    @Override
    public void onError(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 93, 1767578221721L});
    }

    @Override
    public void onSuccess(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 94, 1767578221722L});
    }
}
