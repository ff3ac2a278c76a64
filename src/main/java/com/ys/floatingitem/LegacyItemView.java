/*
 * An ItemView fixed to the toast window type; everything else comes from ItemView's defaults.
 */
package com.ys.floatingitem;

import android.content.Context;
import android.view.WindowManager;

/**
 * The item's window as a toast window, which needs no overlay permission before API 25.
 */
public class LegacyItemView extends ItemView {

    public LegacyItemView(Context context) {
        super(context, WindowManager.LayoutParams.TYPE_TOAST);
    }
}
