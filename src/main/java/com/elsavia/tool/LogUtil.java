/*
 * Debug logging helper; the one-argument form uses the tag ForegroundTime, the other takes the
 * caller's tag.
 */
package com.elsavia.tool;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "ForegroundTime";

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
