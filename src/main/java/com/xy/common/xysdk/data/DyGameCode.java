/*
 * Gson target holding the game_code and sdk_open_id strings from one JSON response.
 */
package com.xy.common.xysdk.data;

import com.google.gson.annotations.SerializedName;

public class DyGameCode {
    @SerializedName("game_code")
    public String game_code;
    @SerializedName("sdk_open_id")
    public String sdk_open_id;

}
