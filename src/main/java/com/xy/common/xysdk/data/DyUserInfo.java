/*
 * Gson target for a user record whose JSON keys match the field names. Every value, including sex,
 * isreg, uid and the time fields, is read as a String, so numbers arrive as text.
 */
package com.xy.common.xysdk.data;

import com.google.gson.annotations.SerializedName;

public class DyUserInfo {
    @SerializedName("account")
    public String account;
    @SerializedName("headimgurl")
    public String headimgurl;
    @SerializedName("nickname")
    public String nickname;
    @SerializedName("access_token")
    public String access_token;
    @SerializedName("sex")
    public String sex;
    @SerializedName("from")
    public String from;
    @SerializedName("isreg")
    public String isreg;
    @SerializedName("uid")
    public String uid;
    @SerializedName("login_time")
    public String login_time;
    @SerializedName("uname")
    public String uname;
    @SerializedName("over_time")
    public String over_time;
}
