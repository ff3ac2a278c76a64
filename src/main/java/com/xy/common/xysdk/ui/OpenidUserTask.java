/*
 * A Runnable built from an OpenidUserCallback; run sends this task, id 49 and its key to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import com.ky.sdkwrapper.Utils;

public class OpenidUserTask implements Runnable {
    OpenidUserTask(final OpenidUserCallback callback) { }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 49, 1767578221677L});
    }
}
