/*
 * Keeps what a reply parsed as XYCommonResp<EData> needs: the login center, the account it
 * concerns and a context, all final and fixed at construction. The success and error hooks each
 * put this object and the response, with ids 55 and 54 and their keys, into the array given to
 * Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.EData;
import com.xy.common.xysdk.data.XYAccount;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class AccountLoginCallback extends JsonCallback<XYCommonResp<EData>> {
    final XYLoginCenter center;
    final XYAccount account;
    final Context context;

    /**
     * The token goes straight to the JsonCallback constructor, so it must describe
     * XYCommonResp<EData>, as an EDataTypeToken does.
     */
    AccountLoginCallback(final XYLoginCenter center, final TypeToken<XYCommonResp<EData>> typeToken, final XYAccount account, final Context context) {
        super(typeToken);
        this.center = center;
        this.account = account;
        this.context = context;
    }

    @Override
    public void onSuccess(final Response<XYCommonResp<EData>> response) {
        Utils.rL(new Object[]{this, response, 55, 1767578221683L});
    }

    @Override
    public void onError(final Response<XYCommonResp<EData>> response) {
        Utils.rL(new Object[]{this, response, 54, 1767578221682L});
    }
}
