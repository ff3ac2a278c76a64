/*
 * A Runnable that keeps the RealNameJsonCallback it was made from; run sends this task, id 89 and
 * its key to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;

public class RealNameTask implements Runnable {
    final RealNameJsonCallback callback;

    RealNameTask(RealNameJsonCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        Utils.rL(new Object[]{this, 89, 1767578221717L});
    }
}
