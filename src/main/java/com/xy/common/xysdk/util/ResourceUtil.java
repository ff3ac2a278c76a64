/*
 * Resolves resource ids at runtime by type and name.
 */
package com.xy.common.xysdk.util;

import android.content.Context;

/**
 * Looks up the app's resources by name, so SDK code needs no compiled R of its own.
 */
public class ResourceUtil {

    /**
     * 0 when the app has no resource of that type and name.
     */
    public static int getResId(Context context, String type, String name) {
        // For example, type drawable and name icon are searched in the app's own package; the
        // lookup is slower than a compiled field.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
