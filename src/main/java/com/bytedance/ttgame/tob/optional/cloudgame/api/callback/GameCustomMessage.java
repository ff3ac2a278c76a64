/*
 * Builds a typed custom message from a type string and a data string, and Gson maps these to the
 * keys "type" and "data". The shared static names give the standard type values, such as start,
 * end and play_again.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

import com.google.gson.annotations.SerializedName;

public class GameCustomMessage {

    @SerializedName("type") // 消息类型
    public String type;

    @SerializedName("data") // 消息数据
    public String data;

    /**
     * The one-argument form stores an empty string as data rather than null.
     */
    public GameCustomMessage(String type) {
        this.type = type;
        this.data = "";
    }

    public GameCustomMessage(String type, String data) {
        this.type = type;
        this.data = data;
    }

    /**
     * Gson skips static fields by default, so these type names are never written into a serialized
     * message.
     */
    public static String GAME_START_MSG = "start"; // 游戏开始消息
    public static String GAME_END_MSG = "end";     // 游戏结束消息
    public static String PLAY_AGAIN_MSG = "play_again"; // 再来一局消息
    public static String INTERNAL_SDK_PARAMS = "internal_sdk_params"; // sdk内部参数

    @Override
    public String toString() {
        return "GameCustomMessage{" +
                "type='" + type + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
