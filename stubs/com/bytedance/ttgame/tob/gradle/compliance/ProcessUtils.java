package com.bytedance.ttgame.tob.gradle.compliance;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/**
 * Replacement for the build plug-in's compliance helper: the current process's name.
 */
public class ProcessUtils {

    public static String getCurProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
