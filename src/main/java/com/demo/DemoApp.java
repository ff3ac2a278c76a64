/*
 * Initialises the SDK with the app id as soon as the application process starts.
 */
package com.demo;

import com.xy.common.xysdk.XYSdk;
import com.xy.common.xysdk.ui.XYApplication;

public class DemoApp extends XYApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        //XYSdk初始化应用id
        XYSdk.init(this, "YOUR_APP_ID", true);
    }
}
