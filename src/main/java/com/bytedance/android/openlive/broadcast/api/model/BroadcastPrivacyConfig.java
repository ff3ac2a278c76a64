/*
 * Immutable set of device-data permission switches and device identifiers, built only through the
 * nested Builder. The Builder starts from fixed defaults, and each chained setter changes one
 * value and returns the same Builder. build then copies every value into final public fields
 * through the private constructor. Later changes to a Builder do not affect configs already built
 * from it.
 */
package com.bytedance.android.openlive.broadcast.api.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class BroadcastPrivacyConfig {
    public final boolean isCanUseMac;//是否允许获取网卡信息，默认是可以的
    public final boolean isCanUseImei;//是否允许获取IMEI，默认是可以的
    public final boolean isCanUseOaId;//是否允许获取OAID，默认是可以的
    public final boolean isCanUseAndroidId;//是否允许获取AndroidId, 默认不允许获取
    public final boolean isCanUseOperatorInfo;//是否允许获取operator信息
    public final boolean isCanUseIccId;//是否允许获取Iccid信息
    public final boolean isCanUseWifiState;//是否允许获取wifi信息
    public final String macAddress;//用户的Mac地址
    public final String deviceImei;

    /**
     * Private, so configs come only from Builder.build; each field is copied once here and never
     * changes afterwards.
     */
    private BroadcastPrivacyConfig(Builder builder) {
        isCanUseMac = builder.isCanUseMac;
        isCanUseImei = builder.isCanUseImei;
        isCanUseOaId = builder.isCanUseOaId;
        isCanUseAndroidId = builder.isCanUseAndroidId;
        isCanUseOperatorInfo = builder.isCanUseOperatorInfo;
        isCanUseIccId = builder.isCanUseIccId;
        isCanUseWifiState = builder.isCanUseWifiState;
        macAddress = builder.macAddress;
        deviceImei = builder.deviceImei;
    }

    public static class Builder {
         private boolean isCanUseMac = true;//是否允许获取网卡信息，默认是可以的
         private boolean isCanUseImei = true;//是否允许获取IMEI，默认是可以的
         private boolean isCanUseOaId = true;//是否允许获取OAID，默认是可以的
         /**
          * This is the only switch that defaults to off. Builder has no setter for it or for the
          * OAID switch, so every built config carries false and true for these two.
          */
         private boolean isCanUseAndroidId = false;//是否允许获取AndroidId, 默认不允许获取
         private boolean isCanUseOperatorInfo = true;//是否允许获取Operator信息
         private boolean isCanUseIccId = true;//是否允许获取Iccid信息
         private boolean isCanUseWifiState = true;//是否允许获取wifi信息
         /**
          * Both identifiers default to empty strings rather than null, so an unset value reads as
          * empty text; a setter can still store null.
          */
         private String macAddress = "";//用户的Mac地址
         private String deviceImei = "";

        public Builder isCanUseWifiState(boolean canUseWifiState){
            this.isCanUseWifiState = canUseWifiState;
            return this;
        }

        public Builder setMacAddress(String macAddress){
            this.macAddress = macAddress;
            return this;
        }

        public Builder isCanUseMac(boolean canUseMac){
            this.isCanUseMac = canUseMac;
            return this;
        }

        public Builder isCanUseImei(boolean canUseImei){
            this.isCanUseImei = canUseImei;
            return this;
        }

        public Builder setDeviceImei(String deviceImei) {
            this.deviceImei = deviceImei;
            return this;
        }

        public Builder isCanUseOperatorInfo(boolean canUseOperatorInfo){
            this.isCanUseOperatorInfo = canUseOperatorInfo;
            return this;
        }

        public Builder isCanUseIccId(boolean canUseIccId){
            this.isCanUseIccId = canUseIccId;
            return this;
        }

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * A non-null PatchProxy result is returned in place of a new config. Otherwise a fresh
         * snapshot of the Builder's current values is made, so one Builder can build several
         * configs.
         */
        public BroadcastPrivacyConfig build(){
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "d46d237f31e9ff634c0209265b563ed5");
            if (proxy != null) {
                return (BroadcastPrivacyConfig) proxy.result;
            }
            return new BroadcastPrivacyConfig(this);
        }
    }
}
