/*
 * Chooses the floating item's window type by API level. TYPE_PHONE is deprecated from API 26,
 * where overlay windows must use TYPE_APPLICATION_OVERLAY. Both types need the overlay permission.
 */
package com.ys.floatingitem;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * The item's window as an overlay over other windows (API 26 and later), a phone window before.
 */
public class DefaultItemView extends ItemView {

    public DefaultItemView(Context context) {
        super(context, Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE);
    }
}
