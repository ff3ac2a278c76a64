package com.bytedance.android.openlive;

/**
 * Stand-in for the broadcast plug-in's test switches: the pre-release (PPE) lane and the offline
 * (BOE) environment URL the plug-in would talk to.
 */
public class OpenLiveBackdoor {
    public static volatile String ppeValue;
    public static volatile String boeValue;

    public static void setPpeValue(String value) {
        ppeValue = value;
    }

    public static void setBoeValue(String url) {
        boeValue = url;
    }
}
