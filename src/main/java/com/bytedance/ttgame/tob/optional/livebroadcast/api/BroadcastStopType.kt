package com.bytedance.ttgame.tob.optional.livebroadcast.api

/**
 * Delivered through LiveSdkBroadcastListener.onLiveBroadcastStop to tell user stops from passive
 * ones.
 */
enum class BroadcastStopType {
    //正常推流流程
    LiveBroadcastStopTypeNormal, //用户主动 停止 推流

    //异常推流流程
    LiveBroadcastStopTypeForbidden,  //被动停止 推流，直播间被封禁
    LiveBroadcastStopTypeOther; //被动停止 推流，其他场景，例如后台推流等

}
