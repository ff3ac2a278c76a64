/*
 * Declares a listener for plugin state changes, reported as an integer state plus an optional
 * message, and a companion that maps those integers to readable names.
 */
package com.bytedance.ttgame.tob.optional.livebroadcast.api

/**
 *  @desc : 直播 事件监听
 */
interface IPluginStateListener {


    /**
     * 状态监听 实现
     */
    fun onPluginStateChange(state: Int, msg: String?)


    /**
     * Event codes run 0 to 10. Only EVENT_DOWNLOAD_START and EVENT_LOAD_SUCCESS are public, and
     * the others are reachable only through the name lookup.
     */
    companion object {
        const val EVENT_DOWNLOAD_START = 1
        private const val EVENT_REQUEST_FINISH = 0
        private const val EVENT_DOWNLOAD_PROGRESS = 2
        private const val EVENT_DOWNLOAD_SUCCESS = 3
        private const val EVENT_DOWNLOAD_FAILED = 4
        private const val EVENT_INSTALL_START = 5
        private const val EVENT_INSTALL_SUCCESS = 6
        private const val EVENT_INSTALL_FAILED = 7
        private const val EVENT_LOAD_START = 8
        const val EVENT_LOAD_SUCCESS = 9

        private const val EVENT_LOAD_FAILED = 10

        /**
         * 事件动作描述
         */
        private val PLUGIN_LOAD_EVENT_DESC = mapOf(
            EVENT_REQUEST_FINISH to "REQUEST_FINISH",
            EVENT_DOWNLOAD_START to "DOWNLOAD_START",
            EVENT_DOWNLOAD_PROGRESS to "DOWNLOAD_PROGRESS",
            EVENT_DOWNLOAD_SUCCESS to "DOWNLOAD_SUCCESS",
            EVENT_DOWNLOAD_FAILED to "DOWNLOAD_FAILED",
            EVENT_INSTALL_START to "INSTALL_START",
            EVENT_INSTALL_SUCCESS to "INSTALL_SUCCESS",
            EVENT_INSTALL_FAILED to "INSTALL_FAILED",
            EVENT_LOAD_START to "LOAD_START",
            EVENT_LOAD_SUCCESS to "LOAD_SUCCESS",
            EVENT_LOAD_FAILED to "LOAD_FAILED"
        )

        // Returns the name for a known code, e.g. 9 gives "LOAD_SUCCESS"; any code outside 0 to 10
        // gives null.
        fun broadcastPluginState(event: Int): String? {
            return PLUGIN_LOAD_EVENT_DESC[event]
        }
    }
}
