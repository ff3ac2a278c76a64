/*
 * A Runnable holding a login center, a context and six strings, all final; run sends only this
 * task, id 113 and its key to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;

public class PayTask implements Runnable {
    final XYLoginCenter center;
    final Context context;
    final String text;
    final String text1;
    final String text2;
    final String text3;
    final String text4;
    final String text5;

    /**
     * Parameters are stored out of their names' order: result3, result4, result, result2, result5
     * and result6 land in text through text5. So text2 holds result and text holds result3; keep
     * this mapping when changing callers.
     */
    PayTask(final XYLoginCenter center, final Context appContext, final String result3, final String result4,
            final String result, final String result2, final String result5, final String result6) {
        this.center = center;
        context = appContext;
        text = result3;
        text1 = result4;
        text2 = result;
        text3 = result2;
        text4 = result5;
        text5 = result6;
    }

    @Override
    public void run() {
        Utils.rL(new Object[]{this, 113, 1767578221741L});
    }
}
