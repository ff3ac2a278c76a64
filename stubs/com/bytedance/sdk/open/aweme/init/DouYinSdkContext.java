package com.bytedance.sdk.open.aweme.init;

import android.content.Context;

/**
 * Replacement for the open SDK's init module: the application context the SDK was set up with.
 */
public class DouYinSdkContext {
    private static final DouYinSdkContext INST = new DouYinSdkContext();
    public Context context;

    public static DouYinSdkContext inst() {
        return INST;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
