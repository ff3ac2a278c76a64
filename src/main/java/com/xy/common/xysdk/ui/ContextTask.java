/*
 * A Runnable that keeps a login center and a context, both final; run forwards this task with id
 * 66 and its key to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;

public class ContextTask implements Runnable {
    final XYLoginCenter center;
    final Context context;

    ContextTask(final XYLoginCenter center, final Context context) {
        this.center = center;
        this.context = context;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 66, 1767578221694L});
    }
}
