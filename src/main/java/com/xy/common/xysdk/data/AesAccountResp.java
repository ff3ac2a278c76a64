/*
 * Gson reads the JSON key yidun_account into the one String field.
 */
package com.xy.common.xysdk.data;

import com.google.gson.annotations.SerializedName;

public class AesAccountResp {
    @SerializedName("yidun_account")
    public String yidun_account;
}
