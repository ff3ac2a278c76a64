package com.bytedance.android.dy.sdk.platform;

import android.app.Application;
import android.util.Log;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the plug-in platform. It downloads and loads no code: a plug-in here is one whose
 * classes are already on the class path. Fetching marks it fetched, installing (fetched, or from a
 * local file that exists) marks it installed, and an installed plug-in's class loader is the app's.
 * A test's own call to setFailure makes the platform fail its checks with that error.
 */
public class ZeusPlatformUtils {
    private static final String TAG = "ZeusPlatformUtils";

    public static boolean hasInitZeus;
    public static int initCount;
    private static final Set<String> fetched = new HashSet<>();
    private static final Set<String> installed = new HashSet<>();
    private static String failure;

    /**
     * For tests only: the platform fails its plug-in checks with this error (null: it works).
     */
    public static void setFailure(String error) {
        failure = error;
    }

    /**
     * For tests only: back to a platform that has not started.
     */
    public static synchronized void reset() {
        hasInitZeus = false;
        initCount = 0;
        fetched.clear();
        installed.clear();
        failure = null;
    }

    public static synchronized void initZeus(Application application, boolean fetchPlugin, String packageName) {
        hasInitZeus = true;
        initCount++;
        Log.d(TAG, "initZeus " + application + " fetch=" + fetchPlugin);
        if (fetchPlugin) {
            fetchPlugin(packageName);
        }
    }

    public static synchronized void fetchPlugin(String packageName) {
        fetched.add(packageName);
    }

    /**
     * Fetches the plug-in when it was not fetched yet, then installs it.
     */
    public static void checkPluginState(String packageName, PluginInitCallback callback) {
        synchronized (ZeusPlatformUtils.class) {
            if (failure == null) {
                fetched.add(packageName);
                installed.add(packageName);
            }
        }
        report(callback);
    }

    public static void checkLocalPluginState(String packageName, String path, PluginInitCallback callback) {
        if (failure == null && (path == null || !new File(path).isFile())) {
            callback.onPluginInitFailed("plugin file not found: " + path);
            return;
        }
        synchronized (ZeusPlatformUtils.class) {
            if (failure == null) {
                installed.add(packageName);
            }
        }
        report(callback);
    }

    private static void report(PluginInitCallback callback) {
        if (failure != null) {
            callback.onPluginInitFailed(failure);
        } else {
            callback.onPluginInitSuccess();
        }
    }

    public static synchronized boolean isFetched(String packageName) {
        return fetched.contains(packageName);
    }

    public static synchronized ClassLoader getPluginClassloader(String packageName) {
        return installed.contains(packageName) ? ZeusPlatformUtils.class.getClassLoader() : null;
    }
}
