package com.bytedance.android.dy.sdk.api.ad;

/**
 * Handed to the SDK with the init config to hear its ad events.
 */
public interface AdEventListener {
}
