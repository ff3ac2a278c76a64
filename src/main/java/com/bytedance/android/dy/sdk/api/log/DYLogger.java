/*
 * Static pass-throughs to Android's Log at debug and error level, with tag and message unchanged.
 */
package com.bytedance.android.dy.sdk.api.log;

import android.util.Log;

public class DYLogger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
