package com.apm.applog;

/**
 * Replacement for the event-log library's identifier switches: whether it may read the OAID and
 * the Android ID.
 */
public class AppLog {
    private static volatile boolean oaidEnabled = true;
    private static volatile boolean androidIdEnabled = true;

    public static void setOAIdEnabled(boolean enabled) {
        oaidEnabled = enabled;
    }

    public static void setAndroidIdEnabled(boolean enabled) {
        androidIdEnabled = enabled;
    }

    public static boolean isOAIdEnabled() {
        return oaidEnabled;
    }

    public static boolean isAndroidIdEnabled() {
        return androidIdEnabled;
    }
}
