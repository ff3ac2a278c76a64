/*
 * Holds optional extra parameters for live broadcast init. They are set only through the nested
 * Builder, since the extras setter is private, and toString flattens them into text.
 */
package com.bytedance.ttgame.tob.optional.livebroadcast.api

/**
 * @desc : 直播 初始化 参数
 */
class LiveBroadcastInitConfig {
    // extra params
    var extras: Map<String, Any>? = null
        private set

    /**
     * Concatenates entries as "key: value," with a trailing comma, e.g. {a=1} gives "a: 1,"; null
     * or empty extras give an empty string.
     */
    private fun convertExtrasToString(): String {
        var convertResult = ""
        extras?.forEach {
            convertResult += (it.key + ": " + it.value + ",")
        }
        return convertResult
    }

    override fun toString(): String {
        return "BroadcastInitConfig(" +
                "extras:'" + convertExtrasToString() +
                ")"
    }

    /**
     * builder 实现
     */
    class Builder {
        /**
         * One config per builder; build returns that same instance, so a later setExtras also
         * changes configs already built.
         */
        private val initConfig = LiveBroadcastInitConfig()

        /**
         * 传参
         */
        fun setExtras(params: Map<String, Any>): Builder {
            initConfig.extras = params
            return this
        }


        /**
         * build
         */
        fun build(): LiveBroadcastInitConfig {
            return initConfig
        }

    }
}
