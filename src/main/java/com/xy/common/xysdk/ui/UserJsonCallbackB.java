/*
 * Handles a reply parsed as XYCommonResp<UserSession> through XYJsonCallback, keeping the center,
 * an application context and an extra string. The first context is handed to the base class and
 * not stored. The error and success hooks pass this object and the response, with ids 133 and 134,
 * to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.UserSession;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

public class UserJsonCallbackB extends XYJsonCallback<XYCommonResp<UserSession>> {
    final XYLoginCenter center;
    final Context appContext;
    final String text;

     /**
      * The constructor has the same parameter order as OpenidUserCallback's: token, base context,
      * kept appContext, then the string.
      */
     UserJsonCallbackB(final XYLoginCenter center, final TypeToken<XYCommonResp<UserSession>> typeToken,
                         final Context context, final Context appContext, final String text) {
        super(typeToken, context);
        this.center = center;
        this.appContext = appContext;
        this.text = text;
    }

    @Override
    public void onError(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 133, 1767578221761L});
    }

    @Override
    public void onSuccess(final Response<XYCommonResp<UserSession>> response) {
        Utils.rL(new Object[]{this, response, 134, 1767578221762L});
    }
}
