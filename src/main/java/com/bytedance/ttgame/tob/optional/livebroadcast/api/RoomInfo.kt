/*
 * Holds the push target of a live broadcast: room id, RTMP URL and multi-room flag, all mutable,
 * defaulting to empty strings and false.
 */
package com.bytedance.ttgame.tob.optional.livebroadcast.api

/**
 * @desc : 推流目标信息
 */
class RoomInfo(
    roomId: String = "", rtmpUrl: String = "", isContinue: Boolean = false
) {

    /** 推流 房间ID  */
    var roomId: String = roomId
        set(value) {
            field = value
        }

    /** 推流 body  */
    var rtmpUrl: String = rtmpUrl
        set(value) {
            field = value
        }

    /** 是否 多直播间场景  */
    var isContinue: Boolean = isContinue
        set(value) {
            field = value
        }
}
