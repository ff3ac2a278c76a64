package com.bytedance.ttgame.tob.optional.livebroadcast.api

import android.app.Activity

import com.bytedance.ttgame.tob.common.host.base.api.service.Public
import com.bytedance.ttgame.tob.framework.service.annotation.ILifecycleService

/**
 * @desc : 直播接口
 */
@Public
interface ILiveBroadcastService : ILifecycleService {

    /**
     * 初始化 直播 ,加载Host 依赖直播模块
     */
    fun initLiveBroadcast(
        initConfig: LiveBroadcastInitConfig?,
        broadcastListener: LiveSdkBroadcastListener?,
        buildInitCallBack: BroadcastInitCallBack?
    )

    /**
     * 进行直播
     */
    fun startLive(activity: Activity?)

    /**
     * 结束直播
     */
    fun stopLive()

    /**
     * 获取当前直播状态
     */
    fun getCurrentLiveState(): BroadcastState

    /**
     * 设置 直播状态监听
     */
    fun setLiveSdkBroadcastListener(broadcastListener: LiveSdkBroadcastListener?)

    /**
     * 设置 直播SDK监听
     */
    fun setPluginStateListener(pluginStateListener: IPluginStateListener?)
}
