package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

/**
 * Hears whether a message reached the game. The cloud-game plug-in, which implements the service, calls it.
 */
public interface MessageCallback {
}
