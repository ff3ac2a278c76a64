package com.volcengine.zeus.wrapper;

import android.app.Application;

/**
 * Stand-in for the plug-in platform's application wrapper: what a plug-in sees as its
 * Application, wrapping the host's.
 */
public class PluginApplicationWrapper extends Application {
    public Application mOriginApplication;

    public PluginApplicationWrapper(Application origin) {
        mOriginApplication = origin;
    }
}
