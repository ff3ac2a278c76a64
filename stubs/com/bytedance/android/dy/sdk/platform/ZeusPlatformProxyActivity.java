package com.bytedance.android.dy.sdk.platform;

import android.app.Activity;

/**
 * Stand-in for the plug-in platform's proxy activity: the host declares it, and the platform runs
 * the plug-in's activity of the package it names inside it.
 */
public abstract class ZeusPlatformProxyActivity extends Activity {

    public abstract String getPluginPkgName();
}
