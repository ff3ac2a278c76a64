/*
 * Gson target for per-app third-party ids and keys. Each JSON key maps to a same-named public
 * String, except tt_adparams, which is a string list. The is... methods each test one field and
 * return true only when it is neither null nor the empty string, so a caller can turn on a feature
 * only when its value was sent. Fields with no such check must be tested by callers themselves:
 * wxappid, wxsecret, qqappid, miappid, miappkey, meizuappid, meizuappkey, pushpid, the strategy
 * keys, playurl and the notice pair.
 */
package com.xy.common.xysdk.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class XY2Config {
    //微信、qq信息
    @SerializedName("wxappid")
    public String wxappid;
    @SerializedName("wxsecret")
    public String wxsecret;
    @SerializedName("qqappid")
    public String qqappid;
    //腾云信息
    @SerializedName("tyappid")
    public String tyappid;
    @SerializedName("tyappkey")
    public String tyappkey;
    //小米推送
    @SerializedName("miappid")
    public String miappid;
    @SerializedName("miappkey")
    public String miappkey;
    //oppo推送
    @SerializedName("oppoappid")
    public String oppoappid;
    @SerializedName("oppoappkey")
    public String oppoappkey;
    //vivo推送
    @SerializedName("vivoappid")
    public String vivoappid;
    @SerializedName("vivoappkey")
    public String vivoappkey;
    //魅族推送
    @SerializedName("meizuappid")
    public String meizuappid;
    @SerializedName("meizuappkey")
    public String meizuappkey;
    //推送信息
    @SerializedName("pushpid")
    public String pushpid;
    //信鸽推送信息
    @SerializedName("xingeappid")
    public String xingeappid;
    @SerializedName("xingeappkey")
    public String xingeappkey;
    //网易云手盾
    @SerializedName("ydappid")
    public String ydappid;
    @SerializedName("dingxiangappid")
    public String dingxiangappid;
    /**
     * Parsed from a JSON array of strings; when the key is absent the field stays null, not an
     * empty list.
     */
    @SerializedName("tt_adparams")
    public List<String> tt_adparams;
    //淘金币
    @SerializedName("tappid")
    public String tappid;
    @SerializedName("tappname")
    public String tappname;
    //GDT
    @SerializedName("gdtappid")
    public String gdtappid;
    @SerializedName("gdtappname")
    public String gdtappname;

    @SerializedName("kappid")
    public String kappid;
    @SerializedName("kappname")
    public String kappname;

    @SerializedName("baiduappid")
    public String baiduappid;
    @SerializedName("baiduappname")
    public String baiduappname;

    @SerializedName("baidusosoappid")
    public String baidusosoappid;
    @SerializedName("baidusosoappname")
    public String baidusosoappname;


    @SerializedName("ucappid")
    public String ucappid;
    @SerializedName("ucappname")
    public String ucappname;

    //广告差异化配置
    @SerializedName("permission_strategy")
    public String permission_strategy;
    /**
     * pop_strategy and permission_strategy are stored as raw text; any parsing of their content is
     * left to the reader.
     */
    @SerializedName("pop_strategy")
    public String pop_strategy;

    /**
     * Like the strategy and notice keys around it, playurl has no check method and may be null or
     * empty.
     */
    @SerializedName("playurl")
    public String playurl;

    //公告
    @SerializedName("notice")
    public String notice;
    @SerializedName("noticetitle")
    public String noticetitle;

    /**
     * TextUtils.equals counts two nulls as equal, so the second test rejects null and the first
     * rejects the empty string. Thus null gives false, "" gives false and "123" gives true.
     */
    public boolean isBaiduAppid() {
        return (!TextUtils.equals(baiduappid, "") && !TextUtils.equals(baiduappid, null));
    }

    /**
     * Checked apart from the id, so one of a pair can be set while the other is not, and each
     * check answers on its own.
     */
    public boolean isBaiduAppname() {
        return (!TextUtils.equals(baiduappname, "") && !TextUtils.equals(baiduappname, null));
    }

    public boolean isBaidusosoAppid() {
        return (!TextUtils.equals(baidusosoappid, "") && !TextUtils.equals(baidusosoappid, null));
    }

    public boolean isBaidusosoAppname() {
        return (!TextUtils.equals(baidusosoappname, "") && !TextUtils.equals(baidusosoappname, null));
    }

    public boolean isGDTAppid() {
        return (!TextUtils.equals(gdtappid, "") && !TextUtils.equals(gdtappid, null));
    }

    public boolean isGDTAppname() {
        return (!TextUtils.equals(gdtappname, "") && !TextUtils.equals(gdtappname, null));
    }

    public boolean isKappid() {
        return (!TextUtils.equals(kappid, "") && !TextUtils.equals(kappid, null));
    }

    public boolean isKappname() {
        return (!TextUtils.equals(kappname, "") && !TextUtils.equals(kappname, null));
    }

    /**
     * Same pattern as every check here; callers that need both id and key must call both methods.
     */
    public boolean isOppoappid() {
        return (!TextUtils.equals(oppoappid, "") && !TextUtils.equals(oppoappid, null));
    }

    public boolean isOppoappkey() {
        return (!TextUtils.equals(oppoappkey, "") && !TextUtils.equals(oppoappkey, null));
    }

    public boolean isTYAppid() {
        return (!TextUtils.equals(tyappid, "") && !TextUtils.equals(tyappid, null));
    }

    public boolean isTYAppkey() {
        return (!TextUtils.equals(tyappkey, "") && !TextUtils.equals(tyappkey, null));
    }

    public boolean isTappid() {
        return (!TextUtils.equals(tappid, "") && !TextUtils.equals(tappid, null));
    }

    public boolean isTappname() {
        return (!TextUtils.equals(tappname, "") && !TextUtils.equals(tappname, null));
    }

    public boolean isUCAppid() {
        return (!TextUtils.equals(ucappid, "") && !TextUtils.equals(ucappid, null));
    }

    public boolean isUCAppname() {
        return (!TextUtils.equals(ucappname, "") && !TextUtils.equals(ucappname, null));
    }

    public boolean isVivoappid() {
        return (!TextUtils.equals(vivoappid, "") && !TextUtils.equals(vivoappid, null));
    }

    public boolean isVivoappkey() {
        return (!TextUtils.equals(vivoappkey, "") && !TextUtils.equals(vivoappkey, null));
    }

    public boolean isXingeappid() {
        return (!TextUtils.equals(xingeappid, "") && !TextUtils.equals(xingeappid, null));
    }

    public boolean isXingeappkey() {
        return (!TextUtils.equals(xingeappkey, "") && !TextUtils.equals(xingeappkey, null));
    }

    /**
     * Whitespace counts as present: " " is neither null nor "", so it returns true, since no
     * trimming happens.
     */
    public boolean isYDAppid() {
        return (!TextUtils.equals(ydappid, "") && !TextUtils.equals(ydappid, null));
    }

    /**
     * Unlike its neighbours, this method name is all lowercase, so look it up as isdingxiangappid.
     */
    public boolean isdingxiangappid() {
        return (!TextUtils.equals(dingxiangappid, "") && !TextUtils.equals(dingxiangappid, null));
    }

}
