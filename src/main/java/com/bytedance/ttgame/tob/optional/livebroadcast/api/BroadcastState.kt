/*
 * Enumerates live broadcast states. The companion helpers each test for one state: isClosing is
 * true only for Offline and isBroadCasting only for OnLive, while Prepare matches neither.
 */
package com.bytedance.ttgame.tob.optional.livebroadcast.api

/**
 * @desc : 当前状态
 */
enum class BroadcastState {
    LiveBroadcastStateOffline, // 未直播
    LiveBroadcastStatePrepare, // 准备直播
    LiveBroadcastStateOnLive;  // 已经直播

    companion object {
        fun isClosing(broadcastStatus: BroadcastState): Boolean {
            return broadcastStatus == LiveBroadcastStateOffline
        }

        fun isBroadCasting(broadcastStatus: BroadcastState): Boolean {
            return broadcastStatus == LiveBroadcastStateOnLive
        }
    }
}
