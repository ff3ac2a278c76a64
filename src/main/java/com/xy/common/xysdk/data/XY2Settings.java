/*
 * Gson target for settings: service and agreement URLs, display switches, payment options, notice
 * text and risk-control values. Nearly every value, switches included, is a String. floatSwitchSet
 * and trigger are string lists, agreement_list holds PrivateBean entries and yd_risk_init holds
 * one YdRiskBean. Java serialization needs every non-transient field type to be Serializable, so
 * both nested classes implement it as well.
 */
package com.xy.common.xysdk.data;

import com.xy.common.xysdk.adapter.RawStringJsonAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class XY2Settings implements Serializable {
    //后台服务配置
    @SerializedName("fcmurl")
    public String fcmurl;
    @SerializedName("shim_url1")
    public String shim_url1;
    @SerializedName("shim_url2")
    public String shim_url2;
    @SerializedName("privacyUrl")
    public String privacyUrl;
    @SerializedName("privacyUpdateUrl")
    public String privacyUpdateUrl;
    @SerializedName("serviceUrl")
    public String serviceUrl;
    @SerializedName("adPic")
    public String adPic;
    @SerializedName("adUrl")
    public String adUrl;
    @SerializedName("floatIconSet")
    public String floatIconSet;
    /**
     * A missing key leaves this list null rather than empty; the same holds for trigger and
     * agreement_list.
     */
    @SerializedName("floatSwitchSet")
    public List<String> floatSwitchSet;
    @SerializedName("shareUrl")
    public String shareUrl;
    @SerializedName("guideUrl")
    public String guideUrl;
    @SerializedName("logoIconSet")
    public String logoIconSet;
    /**
     * Holds the theme as a String under the key "XYTheme"; it is not the XYTheme class whose
     * static fields the adapters read.
     */
    @SerializedName("XYTheme")
    public String XYTheme;
    @SerializedName("typrivacyUrl")
    public String typrivacyUrl;

    @SerializedName("wchat_link")
    public String wchat_link;

    @SerializedName("wchat_more_link")
    public String wchat_more_link;

    @SerializedName("notice_style")
    public String notice_style;

    @SerializedName("notice_url")
    public String notice_url;

    @SerializedName("notice_show")
    public String notice_show;

    /**
     * The JSON key publicity_show is read into public_show; the field name and key differ, so
     * search by key when tracing it.
     */
    @SerializedName("publicity_show")
    public String public_show;

    @SerializedName("agreementSet")
    public String agreementSet;

    @SerializedName("agreementUrl")
    public String agreementUrl;

    @SerializedName("agreementVersion")
    public String agreementVersion;

    @SerializedName("agreement_list")
    public List<PrivateBean> agreement_list;

    @SerializedName("ball_show")
    public String ball_show;

    @SerializedName("newnoticeUrl")
    public String newnoticeUrl;

    @SerializedName("sdk_reg_fk")
    public String sdk_reg_fk;

    @SerializedName("cashier_type")
    public String cashier_type;

    /**
     * A JSON true or 1 sent for a switch such as this is read as the text "true" or "1", so
     * compare against the exact string sent.
     */
    @SerializedName("is_show_gm")
    public String is_show_gm;

    @SerializedName("pay_type_show_sort")
    public String pay_type_show_sort;

    @SerializedName("nonage_limit_pay")
    public String nonage_limit_pay;
    //推荐支付方式
    @SerializedName("pay_recommend_type")
    public String pay_recommend_type;
    //未成年首次登录/充值限制
    @SerializedName("nonage_limit_login")
    public String nonage_limit_login;
    //yd自动登录开关
    @SerializedName("yd_autologin")
    public String yd_autologin;

    //风控
    @SerializedName("risk_control_status")
    public String risk_control_status;
    /**
     * These three keys go through RawStringJsonAdapter instead of Gson's built-in String handling,
     * so how they are read and written is decided there.
     */
    @JsonAdapter(RawStringJsonAdapter.class)
    @SerializedName("risk_control_select")
    public String risk_control_select;
    @JsonAdapter(RawStringJsonAdapter.class)
    @SerializedName("risk_control_ext")
    public String risk_control_ext;
    @JsonAdapter(RawStringJsonAdapter.class)
    @SerializedName("risk_control_app_ext")
    public String risk_control_app_ext;

    @SerializedName("cancel_account_url")
    public String cancel_account_url;

    @SerializedName("notice_content")
    public String notice_content;

    @SerializedName("wchat_guide_title")
    public String wchat_guide_title;

    @SerializedName("wechat_angle_mark")
    public String wechat_angle_mark;

    @SerializedName("alipay_guide_title")
    public String alipay_guide_title;

    @SerializedName("alipay_angle_mark")
    public String alipay_angle_mark;

    @SerializedName("game_age_notice")
    public String game_age_notice;

    @SerializedName("pay_smz")
    public String pay_smz;

    @SerializedName("config_id")
    public String config_id;

    @SerializedName("realname_auth_content")
    public String realname_auth_content;

    @SerializedName("realname_auth_icon")
    public String realname_auth_icon;

    @SerializedName("realname_auth_confirm_icon")
    public String realname_auth_confirm_icon;

    @SerializedName("realname_auth_font_color")
    public String realname_auth_font_color;

    @SerializedName("realname_auth_close_icon")
    public String realname_auth_close_icon;

    @SerializedName("realname_auth_input_icon")
    public String realname_auth_input_icon;

    @SerializedName("trigger")
    public List<String> trigger;

    @SerializedName("vAppResetPwd")
    public String vAppResetPwd;

    /**
     * Nested object parsed into YdRiskBean; it stays null when the key is absent.
     */
    @SerializedName("yd_risk_init")
    public YdRiskBean yd_risk_init;

    /**
     * Static nested, so it can be created without an outer XY2Settings. The JSON key "name" fills
     * title, and content, having no annotation, is read from the key "content".
     */
    public static class PrivateBean implements Serializable {
        public String content;
        @SerializedName("name")
        public String title;
        @SerializedName("url")
        public String url;
    }

    /**
     * Unlike PrivateBean, this is an inner class, so each instance holds a reference to an
     * enclosing XY2Settings; Java-serializing one also serializes that outer object.
     */
    public class YdRiskBean implements Serializable {
        @SerializedName("gamekey")
        public String gamekey;
        @SerializedName("productid")
        public String productid;
        @SerializedName("register_businessid")
        public String register_businessid;
        @SerializedName("login_businessid")
        public String login_businessid;
        @SerializedName("verify_type")
        public String verify_type;
        @SerializedName("captch_businessid")
        public String captch_businessid;
        @SerializedName("union_businessid")
        public String union_businessid;
        @SerializedName("report_businessid")
        public String report_businessid;
    }
}
