/*
 * Handles a reply parsed as XYCommonResp<UserSession> through XYJsonCallback, which also receives
 * the first context. A second context is stored apart as appContext, next to the login center.
 * Both hooks put this object and the response, with ids 86 and 85, into the array for Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.UserSession;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

public class BindJsonCallback extends XYJsonCallback<XYCommonResp<UserSession>> {
    final XYLoginCenter center;
    final Context appContext;

    /**
     * Two contexts come in: context goes only to the base class, appContext is the one this object
     * keeps.
     */
    BindJsonCallback(final XYLoginCenter center, final TypeToken<XYCommonResp<UserSession>> typeToken, final Context context, final Context appContext) {
        super(typeToken, context);
        this.center = center;
        this.appContext = appContext;
    }

    @Override
    public void onSuccess(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 86, 1767578221714L});
    }

    @Override
    public void onError(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 85, 1767578221713L});
    }
}
