package com.bytedance.android.dy.sdk.platform;

/**
 * Stand-in for the plug-in platform: hears whether a plug-in is ready.
 */
public interface PluginInitCallback {
    void onPluginInitSuccess();

    void onPluginInitFailed(String error);
}
