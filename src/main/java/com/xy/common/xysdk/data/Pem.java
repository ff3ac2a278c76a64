/*
 * Gson model with a single url field mapped from the JSON name url.
 */
package com.xy.common.xysdk.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where the OAID certificate is downloaded from.
 */
public class Pem implements Serializable {
    @SerializedName("url")
    public String url;
}
