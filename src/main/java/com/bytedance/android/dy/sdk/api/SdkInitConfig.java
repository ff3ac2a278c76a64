/*
 * Holds the settings the SDK is started with, built through the nested Builder. The Builder
 * constructor takes five required values; every other value starts at a default and is changed by
 * chained setters that each return the same Builder. build copies each builder field into a new
 * SdkInitConfig, and the values are then read directly as public fields. All fields are final
 * except isInitBroadcast and initBroadcastOnly, which callers can still change on the config.
 */
package com.bytedance.android.dy.sdk.api;

import android.app.Application;

import com.bytedance.android.dy.sdk.api.ad.AdEventListener;
import com.bytedance.android.dy.sdk.api.auth.IAuthInjection;
import com.bytedance.android.dy.sdk.api.privacy.DYPrivacyConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.Map;

public class SdkInitConfig {

    public final boolean useLiveProcess;
    public final Application application;
    public final String appId;
    public final String appName;
    public final String channel;
    public final String versionName;
    public final long versionCode;
    public final boolean isNightMode;
    public final Map<String, String> initExtra;
    public final InitializeListener initializeListener;
    public final AdEventListener adEventListener;
    public final boolean isDebug;
    public final IAuthInjection authInjection;
    public final DYPrivacyConfig privacyConfig;
    /**
     * Left non-final, unlike the other fields, so these two broadcast flags can still be changed
     * after build.
     */
    public boolean isInitBroadcast;
    public boolean initBroadcastOnly;
    public final boolean isFetchPlugin;

    /**
     * Copies field by field without checks, so an unset listener or authInjection reaches the
     * config as null.
     */
    private SdkInitConfig(Builder builder) {
        this.application = builder.application;
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.versionName = builder.versionName;
        this.versionCode = builder.versionCode;
        this.channel = builder.channel;
        this.isInitBroadcast = builder.isInitBroadcast;
        this.initBroadcastOnly = builder.initBroadcastOnly;
        this.privacyConfig = builder.privacyConfig;
        this.isNightMode = builder.isNightMode;
        this.authInjection = builder.authInjection;
        this.initializeListener = builder.initializeListener;
        this.adEventListener = builder.adEventListener;
        this.isDebug = builder.isDebug;
        this.initExtra = builder.initExtra;
        this.isFetchPlugin = builder.isFetchPlugin;
        this.useLiveProcess = builder.useLiveProcess;
    }

    /**
     * One Builder can produce several configs. Each takes the values set when build is called, and
     * they share the same initExtra map and privacyConfig object because only references are
     * copied.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final Application application;
        private final String appId;
        private final String appName;
        private String channel = "default";
        private final String versionName;
        private final long versionCode;
        private boolean isInitBroadcast = false;
        private boolean initBroadcastOnly = false;
        private IAuthInjection authInjection;
        /**
         * The default privacy settings come from an empty DYPrivacyConfig builder; calling
         * privacyConfig replaces them as a whole.
         */
        private DYPrivacyConfig privacyConfig = new DYPrivacyConfig.Builder().build();
        // 夜间模式，默认开启
        private boolean isNightMode = true;
        /**
         * Null unless addInitExtra is called; the map is stored by reference, so later changes to
         * it show through in the config.
         */
        private Map<String, String> initExtra = null;
        private InitializeListener initializeListener;
        private AdEventListener adEventListener;
        /**
         * False unless set, since Java gives an unset boolean field false.
         */
        private boolean isDebug;
        // 是否拉取插件，默认开启
        public boolean isFetchPlugin = true;
        public boolean useLiveProcess = false;

        /**
         * These five values have no setters and are fixed once the Builder is made; none of them
         * is checked for null.
         */
        public Builder(Application application, String appId, String appName, String versionName, long versionCode) {
            this.application = application;
            this.appId = appId;
            this.appName = appName;
            this.versionName = versionName;
            this.versionCode = versionCode;
        }

        public Builder isDebug(boolean isDebug) {
            this.isDebug = isDebug;
            return this;
        }

        public Builder initializeListener(InitializeListener initializeListener) {
            this.initializeListener = initializeListener;
            return this;
        }

        public Builder adEventListener(AdEventListener adEventListener) {
            this.adEventListener = adEventListener;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder isInitBroadcast(boolean isInit) {
            this.isInitBroadcast = isInit;
            return this;
        }

        public Builder initBroadcastOnly(boolean isLiveOnly) {
            this.initBroadcastOnly = isLiveOnly;
            return this;
        }

        public Builder privacyConfig(DYPrivacyConfig privacyConfig) {
            this.privacyConfig = privacyConfig;
            return this;
        }

        public Builder isNightMode(boolean nightMode) {
            this.isNightMode = nightMode;
            return this;
        }

        public Builder authInjection(IAuthInjection authInjection) {
            this.authInjection = authInjection;
            return this;
        }

        /**
         * Replaces any map set earlier rather than merging entries; passing null goes back to no
         * extras.
         */
        public Builder addInitExtra(Map<String, String> initExtra) {
            this.initExtra = initExtra;
            return this;
        }

        public Builder isFetchPlugin(boolean isFetchPlugin) {
            this.isFetchPlugin = isFetchPlugin;
            return this;
        }

        public Builder useLiveProcess(boolean useLiveProcess) {
            this.useLiveProcess = useLiveProcess;
            return this;
        }

        public SdkInitConfig build() {
            // Asks Robust's PatchProxy first, using the class-wide changeQuickRedirect. A non-null
            // result means the call was redirected, and its result is cast and returned instead of
            // building here.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, "8472ab5454e900e5fe555fdc900bec76");
            if (proxy != null) {
                return (SdkInitConfig) proxy.result;
            }
            return new SdkInitConfig(this);
        }
    }
}
