/*
 * A Runnable that keeps a login center and a context, both final; run passes this task, id 83 and
 * its key to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;

public class ShowTask implements Runnable {
    final XYLoginCenter center;
    final Context context;

    ShowTask(final XYLoginCenter center, final Context context) {
        this.center = center;
        this.context = context;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 83, 1767578221711L});
    }
}
