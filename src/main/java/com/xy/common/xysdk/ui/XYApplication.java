/*
 * Application base to declare or extend. A subclass that overrides onCreate must call
 * super.onCreate, or Soul is never lit.
 */
package com.xy.common.xysdk.ui;

import android.app.Application;

import com.ys.soul.Soul;

/**
 * Base application of the SDK: lights Soul, the SDK's HTTP library, with this application before
 * the game's own onCreate goes on.
 */
public class XYApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Soul.litBonfire(this);
    }
}
