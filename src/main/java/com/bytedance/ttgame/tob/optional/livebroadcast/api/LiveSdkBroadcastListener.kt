package com.bytedance.ttgame.tob.optional.livebroadcast.api

/**
 * @desc : 对外监听接口
 */
interface LiveSdkBroadcastListener {

    /***
     * 直播时状态变化
     * @param broadcastStatus 直播状态
     */

    fun onLiveBroadcastStateChange(broadcastStatus: BroadcastState?)

    /***
     * 直播异常回调
     * @param errorCode 错误码
     * @param errorMsg 错误描述
     */

    fun onLiveBroadcastError(errorCode: Int, errorMsg: String?)

    /***
     * 停止推流回调
     * @param stopType 停播类型，封禁停播、用户主动停播、后台停播三者
     */

    fun onLiveBroadcastStop(stopType: BroadcastStopType?)

    /***
     * 直播成功回调
     *
     * @param streamInfo 开播成功的信息，其中包含了rtmp流地址
     */
    fun onLiveBroadcastOnLine(streamInfo: RoomInfo?)
}
