/*
 * Host-side activity classes that all extend a proxy activity from the platform library and tell
 * it which plugin package to load. SuperActivity supplies one fixed package name. Each public
 * portrait and landscape subclass overrides getPluginPkgName only to let a hot-fix patch answer
 * first, and otherwise defers to SuperActivity. The subclasses differ only in class name and patch
 * key, so they all report the same package unless patched.
 */
package com.bytedance.android.openlive.broadcast.stub.activity;

import com.bytedance.android.dy.sdk.platform.ZeusPlatformProxyActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class StubActivity {
    /**
     * Package-private base, so only the named subclasses are visible outside this package;
     * changing the returned name here changes it for every subclass at once.
     */
    static class SuperActivity extends ZeusPlatformProxyActivity {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public String getPluginPkgName() {
            return "com.zaltatro.broadcast.lite";
        }
    }
    public static class Activity_Portrait5 extends SuperActivity {
        /**
         * Static fields belong to each class, so this field hides the base one and gives the
         * subclass its own patch hook; one class can then be patched without touching the others.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            // A non-null result from PatchProxy is returned as the package name; a null result
            // falls through to the fixed name from SuperActivity.
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8f1488331d8b622de961df3fa6385797");
            if (patchProxyResult != null) {
                return (String) patchProxyResult.result;
            }
            return super.getPluginPkgName();
        }
    }
    public static class Activity_Portrait4 extends SuperActivity {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "8bc4ab4e6e6b50009b17d8ccdbb2e673");
            if (patchProxyResult != null) {
                return (String) patchProxyResult.result;
            }
            return super.getPluginPkgName();
        }
    }
    public static class Activity_Portrait3 extends SuperActivity {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "43f95013de1d1fd606aac25d26649a2a");
            if (patchProxyResult != null) {
                return (String) patchProxyResult.result;
            }
            return super.getPluginPkgName();
        }
    }
    public static class Activity_Portrait2 extends SuperActivity {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "ff7963135628cb72f0f47808969f3b24");
            if (patchProxyResult != null) {
                return (String) patchProxyResult.result;
            }
            return super.getPluginPkgName();
        }
    }
    public static class Activity_Portrait extends SuperActivity {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "4b5d2389b514654fce8f83b18f834d92");
            if (patchProxyResult != null) {
                return (String) patchProxyResult.result;
            }
            return super.getPluginPkgName();
        }
    }

    public static class Activity_Landscape extends SuperActivity {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public String getPluginPkgName() {
            // Same pattern as the portrait classes, with its own patch key string.
            PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d38f3eea813a7c60908c038713037130");
            if (patchProxyResult != null) {
                return (String) patchProxyResult.result;
            }
            return super.getPluginPkgName();
        }
    }
}
