/*
 * Declares callback-based reading and saving of a custom config string, with results delivered
 * through CloudGameCallback.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.cache

import com.bytedance.ttgame.tob.optional.cloudgame.api.callback.CloudGameCallback

interface ICloudCacheProvider {
    fun queryCustomConfig(callback: CloudGameCallback<String>)
    fun saveCustomConfig(customConfig: String, callback: CloudGameCallback<Unit>)
}
