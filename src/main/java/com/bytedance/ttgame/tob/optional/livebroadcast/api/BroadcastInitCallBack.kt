package com.bytedance.ttgame.tob.optional.livebroadcast.api

/**
 * @desc : 直播逻辑 CallBack
 */
interface BroadcastInitCallBack {
    //成功
    fun onSuccess()


    //失败
    fun onFail(errCode: Int, errMsg: String)
}
