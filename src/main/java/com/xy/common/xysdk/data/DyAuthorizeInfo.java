/*
 * Gson target mapping snake_case JSON keys to an access token, open id and two long expiry values.
 */
package com.xy.common.xysdk.data;

import com.google.gson.annotations.SerializedName;

public class DyAuthorizeInfo {
    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("open_id")
    public String openId;
    @SerializedName("expires_in")
    public long expiresIn;
    @SerializedName("expires_time")
    public long expiresTime;
}
