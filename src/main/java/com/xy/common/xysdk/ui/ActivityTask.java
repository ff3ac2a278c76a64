/*
 * A Runnable that keeps one Activity; run passes only this task, id 128 and its key to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;

import com.ky.sdkwrapper.Utils;

public class ActivityTask implements Runnable {
    final Activity activity;
    ActivityTask(Activity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        Utils.rL(new Object[]{this, 128, 1767578221756L});
    }
}
