/*
 * Handles a reply parsed as XYCommonResp<UserSession> through XYJsonCallback, keeping the center,
 * an application context and an extra string. The first context goes to the base class. The
 * success and error hooks send this object and the response, with ids 52 and 51, to Utils.rL.
 * OpenidUserTask takes an instance of this class in its constructor.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.UserSession;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

public class OpenidUserCallback extends XYJsonCallback<XYCommonResp<UserSession>> {
    final XYLoginCenter center;
    final Context appContext;
    final String text;

    OpenidUserCallback(final XYLoginCenter center, final TypeToken<XYCommonResp<UserSession>> typeToken, final Context context, final Context appContext,
                       final String text) {
        super(typeToken, context);
        this.center = center;
        this.appContext = appContext;
        this.text = text;
    }

    @Override
    public void onSuccess(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 52, 1767578221680L});
    }

    @Override
    public void onError(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 51, 1767578221679L});
    }
}
