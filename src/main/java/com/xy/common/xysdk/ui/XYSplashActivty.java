/*
 * Abstract activity base that splits creation into two hooks a subclass supplies.
 */
package com.xy.common.xysdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Base splash: hands the creation to onSplashBefore, then calls onSplashFinish on the main thread
 * once the splash window is up.
 */
public abstract class XYSplashActivty extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs synchronously within onCreate, after the platform's own setup.
        onSplashBefore(this, savedInstanceState);
        // Posting to the main looper defers onSplashFinish until the current onCreate has
        // returned, so it never runs inside it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onSplashFinish();
            }
        });
    }

    public abstract void onSplashBefore(Context context, Bundle savedInstanceState);

    public abstract void onSplashFinish();
}
