/*
 * Gson model whose data and key fields map to JSON names of the same spelling, and
 * StringUtils.AESdecrypt takes this pair.
 */
package com.xy.common.xysdk;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An encrypted payload and the key that opens it.
 */
public class UserSession implements Serializable {
    @SerializedName("data")
    public String data;
    @SerializedName("key")
    public String key;
}
