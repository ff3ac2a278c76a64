/*
 * Gives each non-main process its own WebView data directory suffix, a step that must run before
 * the process first uses a WebView.
 */
package com.ys.soul.utils;

import android.app.Application;
import android.os.Build;
import android.webkit.WebView;

public class WebViewUtils {

    /**
     * From Android P a WebView data directory may serve one process only, so a process other than
     * the main one gets its own suffix before any WebView is touched.
     */
    public static void initWebViewDataDirectory(Application application) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || application == null) {
            return;
        }
        // Application.getProcessName exists only from API 28, which the early return already
        // ensures.
        String processName = Application.getProcessName();
        // The main process runs under the package name and keeps the default directory.
        if (processName != null && !processName.equals(application.getPackageName())) {
            try {
                WebView.setDataDirectorySuffix(processName);
            } catch (IllegalStateException e) {
                // A WebView was already used in this process; its directory stays.
            }
        }
    }
}
