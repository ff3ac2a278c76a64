/*
 * Reaches the broadcast plugin through reflection. Each method loads the class named PLUGIN_FACADE
 * with the class loader ZeusPlatformUtils returns for BROADCAST_PLUGIN_PACKAGE_NAME and calls one
 * of its static methods via JavaCallsUtils. initBroadcastInPlugin forwards the config and callback
 * on each call. The three getters call the plugin and keep the returned service, auth or API
 * object in a static field for later calls. A getter whose plugin call yields null leaves its
 * field null, so the next call tries the plugin again. The Robust patch proxy may answer any
 * method first.
 */
package com.bytedance.android.openlive.broadcast;

import com.bytedance.android.dy.sdk.platform.ZeusPlatformUtils;
import com.bytedance.android.openlive.broadcast.api.BroadcastInitConfig;
import com.bytedance.android.openlive.broadcast.api.IBroadcastApi;
import com.bytedance.android.openlive.broadcast.api.IBroadcastAuth;
import com.bytedance.android.openlive.broadcast.api.IOuterBroadcastService;
import com.bytedance.android.openlive.broadcast.api.JavaCallsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BroadcastReflectFacade {
    /**
     * Fully qualified name of the class inside the plugin that owns the static methods called
     * here; it is resolved only through the plugin's class loader.
     */
    public static final String PLUGIN_FACADE = "com.bytedance.android.openbroadcast.plugin.BroadcastPluginFacade";
    public static ChangeQuickRedirect changeQuickRedirect;

    private static IOuterBroadcastService liveBroadcastService = null;


    private static IBroadcastAuth iBroadcastAuth = null;
    /**
     * Package name used to ask ZeusPlatformUtils for the plugin class loader.
     */
    public static final String BROADCAST_PLUGIN_PACKAGE_NAME = "com.zaltatro.broadcast.lite";
    private static IBroadcastApi broadcastApi = null;

    public static void initBroadcastInPlugin(BroadcastInitConfig config, DouyinBroadcastApi.BroadcastInitCallback callback) {
        if (PatchProxy.proxy(new Object[]{config, callback}, null, changeQuickRedirect, true,
                "a8bdb9ef23bdf0aa1fbb31ea1221e3d9") != null) {
            return;
        }
        // Any return value of the plugin method is discarded; config and callback are passed on as
        // its two arguments.
        JavaCallsUtils.callStaticMethodWithClassLoader(PLUGIN_FACADE, "initBroadcastInPlugin",
                ZeusPlatformUtils.getPluginClassloader(BROADCAST_PLUGIN_PACKAGE_NAME), config, callback);
    }

    public static IOuterBroadcastService getBroadcastService() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "2947cc3e570f22feb12ca707d9e33aec");
        if (result != null) {
            return (IOuterBroadcastService) result.result;
        }
        // Once set, the cached service is returned without going through the plugin class loader
        // again.
        if (liveBroadcastService == null) {
            liveBroadcastService = (IOuterBroadcastService) JavaCallsUtils.callStaticMethodWithClassLoader(PLUGIN_FACADE, "getOuterBroadcastService",
                    ZeusPlatformUtils.getPluginClassloader(BROADCAST_PLUGIN_PACKAGE_NAME));
        }
        return liveBroadcastService;
    }

    public static IBroadcastAuth getBroadcastAuth(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "7168565beeb5fe46556aa6d97b3b8952");
        if (result != null) {
            return (IBroadcastAuth) result.result;
        }
        // Same lazy pattern as getBroadcastService, with its own cache field and plugin method
        // name.
        if(iBroadcastAuth == null){
            iBroadcastAuth = (IBroadcastAuth) JavaCallsUtils.callStaticMethodWithClassLoader(PLUGIN_FACADE, "getBroadcastAuth",
                    ZeusPlatformUtils.getPluginClassloader(BROADCAST_PLUGIN_PACKAGE_NAME));
        }
        return iBroadcastAuth;
    }

    public static IBroadcastApi getBroadcastApi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "e041dc693913cc0be98b282150d92822");
        if (result != null) {
            return (IBroadcastApi) result.result;
        }
        if (broadcastApi == null) {
            broadcastApi = (IBroadcastApi) JavaCallsUtils.callStaticMethodWithClassLoader(PLUGIN_FACADE, "getBroadcastImpl",
                    ZeusPlatformUtils.getPluginClassloader(BROADCAST_PLUGIN_PACKAGE_NAME));
        }
        return broadcastApi;
    }
}
