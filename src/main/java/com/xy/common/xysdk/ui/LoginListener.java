/*
 * Result listener for a string outcome: onSuccess receives the result text, onFail an int code and
 * a message. Each hook packs its values with this object, which keeps the center and context, and
 * ids 62 or 63 into the array for Utils.rL; the int code is boxed to Integer there.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.Interface.StringCallback2;

public class LoginListener implements StringCallback2 {
    final XYLoginCenter center;
    final Context context;

    LoginListener(final XYLoginCenter center, final Context context) {
        this.center = center;
        this.context = context;
    }

    @Override
    public void onSuccess(final String result) {
        Utils.rL(new Object[]{this, result, 62, 1767578221690L});
    }

    @Override
    public void onFail(final int code, final String msg) {
        Utils.rL(new Object[]{this, code, msg, 63, 1767578221691L});
    }
}
