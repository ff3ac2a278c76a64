/*
 * Listener for a confirm-or-cancel choice tied to one GameOpenid, keeping the center and a context
 * as well. Neither onConfirm nor onCancel takes arguments, so each sends only this object, with
 * ids 98 and 99, to Utils.rL, and the openid stays in the field.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.Interface.LoginActionListener;
import com.xy.common.xysdk.data.GameOpenid;

public class OpenidCallback implements LoginActionListener {
    final XYLoginCenter center;
    final Context context;
    final GameOpenid openid;

    OpenidCallback(final XYLoginCenter center, final Context context, final GameOpenid openid) {
        this.center = center;
        this.context = context;
        this.openid = openid;
    }

    @Override
    public void onConfirm() {
        Utils.rL(new Object[]{this, 98, 1767578221726L});
    }

    @Override
    public void onCancel() {
        Utils.rL(new Object[]{this, 99, 1767578221727L});
    }

}
