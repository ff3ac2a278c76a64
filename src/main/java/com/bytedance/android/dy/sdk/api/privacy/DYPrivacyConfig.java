/*
 * Carries the device-identifier and network-info permissions an embedding app grants, plus a MAC
 * address and IMEI it may pass in itself, as an immutable object made only through the nested
 * Builder. The private constructor copies every builder field once, so later builder calls do not
 * change a config that is already built. build() first asks the Robust patch proxy whether a hot
 * patch takes over the call and returns that object if so. Otherwise it constructs the config from
 * the builder's current values.
 */
package com.bytedance.android.dy.sdk.api.privacy;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/***
 * 隐私相关配置
 */
public class DYPrivacyConfig {
    /**是否允许收集Mac地址**/
    public final boolean isCanUseMac;
    /**是否允许收集IMEI**/
    public final boolean isCanUseImei;
    /**是否允许收集OAID**/
    public final boolean isCanUseOaId;
    /**是否允许收集AndroidId**/
    public final boolean isCanUseAndroidId;
    /**是否允许获取运营商信息**/
    public final boolean isCanUseOperatorInfo;
    /**是否允许获取iccid**/
    public final boolean isCanUseIccId;
    /**是否允许获取WifiState**/
    public final boolean isCanUseWifiState;
    /**Mac地址**/
    public final String macAddress;
    /**外部传入的IMEI**/
    public final String deviceImei;

    private DYPrivacyConfig(Builder builder) {
        this.isCanUseMac = builder.isCanUseMac;
        this.isCanUseImei = builder.isCanUseImei;
        this.isCanUseOaId = builder.isCanUseOaId;
        this.isCanUseAndroidId = builder.isCanUseAndroidId;
        this.isCanUseOperatorInfo = builder.isCanUseOperatorInfo;
        this.isCanUseIccId = builder.isCanUseIccId;
        this.isCanUseWifiState = builder.isCanUseWifiState;
        this.macAddress = builder.macAddress;
        this.deviceImei = builder.deviceImei;
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Every permission starts allowed except AndroidId, which starts denied.
         */
        private boolean isCanUseMac = true;
        private boolean isCanUseImei = true;
        /**
         * OaId and AndroidId have no setter in this builder, so build() passes these two defaults
         * through unchanged.
         */
        private boolean isCanUseOaId = true;
        private boolean isCanUseAndroidId = false;
        private boolean isCanUseOperatorInfo = true;
        private boolean isCanUseIccId = true;
        private boolean isCanUseWifiState = true;
        /**
         * Both strings start empty rather than null, so a config built without the setters holds
         * empty strings.
         */
        private String macAddress = "";
        private String deviceImei = "";


        public Builder isCanUseMac(boolean canUseMac) {
            this.isCanUseMac = canUseMac;
            return this;
        }

        public Builder isCanUseImei(boolean canUseImei) {
            this.isCanUseImei = canUseImei;
            return this;
        }

        public Builder isCanUseOperatorInfo(boolean canUseOperatorInfo) {
            this.isCanUseOperatorInfo = canUseOperatorInfo;
            return this;
        }

        public Builder isCanUseIccId(boolean canUseIccId) {
            this.isCanUseIccId = canUseIccId;
            return this;
        }

        public Builder isCanUseWifiState(boolean canUseWifiState) {
            this.isCanUseWifiState = canUseWifiState;
            return this;
        }

        public Builder setMacAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        public Builder setDeviceImei(String imei) {
            this.deviceImei = imei;
            return this;
        }

        public DYPrivacyConfig build() {
            // The empty array matches build() taking no arguments; the string is the key the patch
            // proxy uses to match this method.
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "a134c75517384cacda11a980181a671c");
            if (result != null) {
                return (DYPrivacyConfig) result.result;
            }
            return new DYPrivacyConfig(this);
        }
    }
}
