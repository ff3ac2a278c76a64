package com.volcengine.zeus.activity;

import android.app.Activity;

/**
 * Stand-in for the plug-in platform's generated proxy for AppCompat activities; it names its
 * plug-in's package.
 */
public abstract class GenerateProxyAppCompatActivity extends Activity {

    public abstract String getPluginPkgName();
}
