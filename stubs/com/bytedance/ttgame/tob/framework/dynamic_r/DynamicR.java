package com.bytedance.ttgame.tob.framework.dynamic_r;

import android.app.ActivityThread;
import android.app.Application;

/**
 * Replacement for the framework's resource lookup: the running app's resource id by name and
 * type, 0 when there is none.
 */
public class DynamicR {

    public static int getResId(String name, String type) {
        Application app = ActivityThread.currentApplication();
        return app.getResources().getIdentifier(name, type, app.getPackageName());
    }
}
