/*
 * Gson target for an openid plus two nested records, mini_play and play_info. Both share the
 * MiniPlayBean shape of a login time and an rname string.
 */
package com.xy.common.xysdk.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MiniGameInfoResp implements Serializable {
    @SerializedName("openid")
    public String openId;
    @SerializedName("mini_play")
    public MiniPlayBean miniPlayerInfo;
    @SerializedName("play_info")
    public MiniPlayBean playerInfo;
    public class MiniPlayBean implements Serializable{
        @SerializedName("login_time")
        public String loginTime;
        @SerializedName("rname")
        public String rName;
    }
}
