/*
 * A Runnable holding one final context; run passes this task, id 103 and its key to Utils.rL, so
 * the context is carried only in the field.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;

public class ContextRunTask implements Runnable {
    final Context context;

    ContextRunTask(final XYLoginCenter center, final Context context) {
        this.context = context;
    }
    @Override
    public void run() {
        Utils.rL(new Object[]{this, 103, 1767578221731L});
    }
}
