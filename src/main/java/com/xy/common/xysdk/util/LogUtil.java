/*
 * Writes debug messages to Android's log under the tag XYSdk.
 */
package com.xy.common.xysdk.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "XYSdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
