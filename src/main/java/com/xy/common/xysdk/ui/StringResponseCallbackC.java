/*
 * Plain string reply handler built on StringCallback; its only hook, onSuccess, sends this and the
 * response with id 105 to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;
import com.ys.soul.callback.StringCallback;
import com.ys.soul.model.Response;

public class StringResponseCallbackC extends StringCallback {
    StringResponseCallbackC(final XYLoginCenter center) { }

    @Override
    public void onSuccess(final Response<String> response) {
        Utils.rL(new Object[]{this, response, 105, 1767578221733L});
    }
}
