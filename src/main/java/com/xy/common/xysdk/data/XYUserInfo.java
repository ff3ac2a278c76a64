/*
 * Holds one user's account, tokens, profile and login-source fields, filled by Gson or by the
 * constructor with profile values. Unannotated fields take their own names as JSON keys. The from
 * field drives the source checks, each true only for one exact lowercase value. clone gives a
 * shallow copy.
 */
package com.xy.common.xysdk.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class XYUserInfo implements Cloneable {
    @SerializedName("status")
    public String status;
    public String account;
    /**
     * Reading accepts either access_token or token; writing uses access_token.
     */
    @SerializedName(value = "access_token", alternate = "token")
    public String token;
    public String type;
    public String password;
    public int gold;
    public int isVip;
    @SerializedName("verifyId")
    public String verifyId;
    public String membershipLevel;

    @SerializedName("uid")
    public String id;
    @SerializedName("nickname")
    public String nickName;
    @SerializedName("sex")
    public String sex;
    @SerializedName("headimgurl")
    public String headImgUrl;
    @SerializedName("login_time")
    public String loginTime;

    //登陆验证
    public String gameOpenId;
    @SerializedName("openid")
    public String thirdPlatOpenid;
    @SerializedName("unionid")
    public String thirdPlatUnionid;
    @SerializedName("username")
    public String thirdPlatUsername;
    @SerializedName("bind_type")
    public String thirdPlatBindType;
    @SerializedName("isreg")
    public String isreg;
    @SerializedName("from")
    public String from;
    @SerializedName("over_time")
    public String over_time;

    //角色绑定的微信类型
    public String bangWx;

    //黑名单
    public String show_blacklist_guidance;
    public String is_in_blacklist;
    @SerializedName("autotoken")
    public String autotoken;
    @SerializedName("user_game_token")
    public String user_game_token;

    @SerializedName("ischild")
    public String ischild;
    @SerializedName("adPic")
    public String adPic;
    @SerializedName("adUrl")
    public String adUrl;

    /**
     * Sets only the six profile and token fields; every other String stays null and the ints stay
     * 0.
     */
    public XYUserInfo(String id, String nickName, String sex,
                      String headImgUrl, String loginTime, String token) {
        this.id = id;
        this.nickName = nickName;
        this.sex = sex;
        this.headImgUrl = headImgUrl;
        this.loginTime = loginTime;
        this.token = token;
    }

    /**
     * super.clone copies each field value, so the copy shares the same String references. Since
     * the class implements Cloneable, the catch is not reached and the result is not null.
     */
    @Override
    public XYUserInfo clone() throws CloneNotSupportedException {
        XYUserInfo userInfo = null;
        try {
            userInfo = (XYUserInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public boolean isVip() {
        return false;
    }

    /**
     * True only for exactly "1": null, "" and "0" all give false.
     */
    public boolean isRegistered() {
        return !TextUtils.isEmpty(isreg) && TextUtils.equals("1", isreg);
    }

    /**
     * The match is exact and case-sensitive, so a from value differing only in letter case makes
     * this and the checks below false.
     */
    public boolean isKuaiShou() {
        return !TextUtils.isEmpty(from) && TextUtils.equals("kuaishou", from);
    }

    public boolean isUC() {
        return !TextUtils.isEmpty(from) && TextUtils.equals("uc", from);
    }

    public boolean isTouTiao() {
        return !TextUtils.isEmpty(from) && TextUtils.equals("toutiao", from);
    }

    public boolean isBaidu() {
        return !TextUtils.isEmpty(from) && TextUtils.equals("baidu", from);
    }

    public boolean isBaidusoso() {
        return !TextUtils.isEmpty(from) && TextUtils.equals("baidusoso", from);
    }


}
