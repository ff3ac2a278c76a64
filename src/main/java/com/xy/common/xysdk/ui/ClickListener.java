/*
 * Click handler that keeps an Activity; Android calls onClick with the clicked view, which goes
 * with this object to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.view.View;

import com.ky.sdkwrapper.Utils;

public class ClickListener implements View.OnClickListener {
    final Activity activity;

    ClickListener(final XYLoginCenter center, final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        Utils.rL(new Object[]{this, view, 91, 1767578221719L});
    }
}
