/*
 * Success handler for a reply typed as the raw XYCommonResp, with no payload type argument. It
 * keeps the UserInfoTask it was made for, and onSuccess sends this object and the response, with
 * id 58, to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class UserStatusCallback extends JsonCallback<XYCommonResp> {
    final UserInfoTask task;

    UserStatusCallback(final UserInfoTask task, final TypeToken<XYCommonResp> typeToken) {
        super(typeToken);
        this.task = task;
    }

    @Override
    public void onSuccess(final Response<XYCommonResp> response) {
        Utils.rL(new Object[]{this, response, 58, 1767578221686L});
    }
}
