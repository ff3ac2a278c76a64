/*
 * Groups empty activity subclasses that all route to the live-broadcast plugin. Each extends one
 * of two proxy bases, plain or AppCompat, and both report LiveBroadcastBuildConfig.PLUGIN_NAME as
 * their plugin package name. The subclasses add no code of their own and differ only by class name
 * and base.
 */
package com.bytedance.ttgame.tob.packer.livebroadcast;

import com.volcengine.zeus.activity.GenerateProxyActivity;
import com.volcengine.zeus.activity.GenerateProxyAppCompatActivity;

public class StubActivity {

    public static class Activity extends ProxyActivity {

    }

    public static class Activity_T extends ProxyActivity {

    }

    public static class AppCompat extends ProxyAppCompatActivity {

    }

    public static class AppCompat_T extends ProxyAppCompatActivity {

    }

    /**
     * The launch-mode variants share ProxyAppCompatActivity unchanged, and no launch mode is set
     * anywhere in these classes.
     */
    public static class AppCompat_T_SingleInstanceActivity extends ProxyAppCompatActivity {

    }

    public static class AppCompat_T_SingleTaskActivity extends ProxyAppCompatActivity {

    }

    public static class AppCompat_T_SingleTopActivity extends ProxyAppCompatActivity {

    }
    // 代理到直播插件的AppCompat Activity基类
    static class ProxyAppCompatActivity extends GenerateProxyAppCompatActivity {
        @Override
        public String getPluginPkgName() {
            return LiveBroadcastBuildConfig.PLUGIN_NAME;
        }
    }

    // 代理到直播插件的Activity基类
    static class ProxyActivity extends GenerateProxyActivity {
        @Override
        public String getPluginPkgName() {
            return LiveBroadcastBuildConfig.PLUGIN_NAME;
        }
    }
}
