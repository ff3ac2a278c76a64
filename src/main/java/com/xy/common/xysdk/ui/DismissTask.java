/*
 * A Runnable with no fields; run hands this task, id 68 and its key to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;

public class DismissTask implements Runnable {

    DismissTask(final XYLoginCenter center) { }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 68, 1767578221696L});
    }
}
