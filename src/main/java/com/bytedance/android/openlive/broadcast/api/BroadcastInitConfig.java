/*
 * Collects the settings needed to start the broadcast SDK into an immutable object built through
 * the nested Builder. The Builder constructor takes the five values every config needs:
 * application, app id, app name, version name and version code. The chained setters fill optional
 * fields over their defaults. build() lets the Robust patch proxy substitute a result; otherwise
 * the private constructor copies each builder field, unwrapping a plugin-wrapped Application on
 * the way. A finished config is the argument BroadcastReflectFacade.initBroadcastInPlugin forwards
 * to the plugin.
 */
package com.bytedance.android.openlive.broadcast.api;

import android.app.Application;

import com.bytedance.android.openlive.broadcast.api.model.BroadcastPrivacyConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.volcengine.zeus.wrapper.PluginApplicationWrapper;

import java.util.Map;

/**
 * 开启直播间所需要的参数
 */
public class BroadcastInitConfig {

    public final Application application;

    public final String appId;

    public final String appName;

    public final String versionName;

    public final long versionCode;

    public final String channel;

    public final boolean isDebug;

    public final boolean pauseWhenAppBackground;

    public final boolean autoFetchPlugin;

    public final String pluginPath;

    public final Map<String, String> initExtra;

    public final BroadcastPrivacyConfig privacyConfig;

    public final InitBroadcastListener initBroadcastListener;

    public final IAuthInfoDelegate authInfoDelegate;

    private BroadcastInitConfig(Builder builder) {
        // When the given Application is a PluginApplicationWrapper, its mOriginApplication is
        // stored instead of the wrapper; any other Application, or null, is stored as given.
        application = builder.application instanceof PluginApplicationWrapper ? ((PluginApplicationWrapper) builder.application).mOriginApplication : builder.application;
        appId = builder.appId;
        appName = builder.appName;
        versionName = builder.versionName;
        versionCode = builder.versionCode;
        channel = builder.channel;
        isDebug = builder.isDebug;
        pauseWhenAppBackground = builder.pauseWhenAppBackground;
        autoFetchPlugin = builder.autoFetchPlugin;
        pluginPath = builder.pluginPath;
        // Stores the same map reference the builder holds, so later changes to that map are
        // visible through the config.
        initExtra = builder.initExtra;
        privacyConfig = builder.privacyConfig;
        initBroadcastListener = builder.initBroadcastListener;
        authInfoDelegate = builder.authInfoDelegate;
    }


    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Application application;
        private final String appId;
        private final String appName;
        private final String versionName;
        private final long versionCode;
        /**
         * Defaults are channel "default", pausing in background on, automatic plugin fetching on
         * and debug off. pluginPath, initExtra, privacyConfig, listener and auth delegate stay
         * null until set.
         */
        private String channel = "default";
        private boolean isDebug;
        private boolean pauseWhenAppBackground = true;
        private boolean autoFetchPlugin = true;
        private String pluginPath;
        private Map<String, String> initExtra = null;
        private BroadcastPrivacyConfig privacyConfig;
        private InitBroadcastListener initBroadcastListener;
        private IAuthInfoDelegate authInfoDelegate = null;

        public Builder(Application application, String appId, String appName, String versionName, long versionCode) {
            this.application = application;
            this.appId = appId;
            this.appName = appName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder pauseWhenAppBackground(boolean pauseWhenAppBackground) {
            this.pauseWhenAppBackground = pauseWhenAppBackground;
            return this;
        }

        public Builder autoFetchPlugin(boolean autoFetchPlugin) {
            this.autoFetchPlugin = autoFetchPlugin;
            return this;
        }

        public Builder pluginPath(String path) {
            this.pluginPath = path;
            return this;
        }

        /**
         * Replaces rather than merges: calling addInitExtra twice keeps only the second map, and
         * passing null clears it.
         */
        public Builder addInitExtra(Map<String, String> extra) {
            this.initExtra = extra;
            return this;
        }

        public Builder privacyConfig(BroadcastPrivacyConfig config) {
            this.privacyConfig = config;
            return this;
        }

        /**
         * The only getter on the builder; it returns the listener set so far, or null before
         * setInitBroadcastListener is called.
         */
        public InitBroadcastListener getInitBroadcastListener() {
            return initBroadcastListener;
        }

        public Builder setInitBroadcastListener(InitBroadcastListener initBroadcastListener) {
            this.initBroadcastListener = initBroadcastListener;
            return this;
        }

        public Builder authInfoDelegate(IAuthInfoDelegate authInfoDelegate) {
            this.authInfoDelegate = authInfoDelegate;
            return this;
        }

        public BroadcastInitConfig build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "cb3dc4f194b4b3ca05b49d7cd96f54a7");
            if (result != null) {
                return (BroadcastInitConfig) result.result;
            }
            return new BroadcastInitConfig(this);
        }

    }
}
