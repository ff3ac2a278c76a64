/*
 * A Runnable that carries a login center, a context, an XYLoginCallback and a boolean flag, all
 * final and set once. run passes only this task, id 122 and its key to Utils.rL, so those four
 * values are carried in the fields.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;

public class LoginRunTask implements Runnable {
    final XYLoginCenter center;
    final Context context;
    final XYLoginCallback callback;
    final boolean flag;

    LoginRunTask(final XYLoginCenter center, final Context context, final XYLoginCallback callback, final boolean flag) {
        this.center = center;
        this.context = context;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 122, 1767578221750L});
    }
}
