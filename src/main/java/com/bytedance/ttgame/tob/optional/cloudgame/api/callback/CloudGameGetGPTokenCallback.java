package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

/**
 * Hears the token asked for before a game-account login. The cloud-game plug-in, which implements the service, calls it.
 */
public interface CloudGameGetGPTokenCallback {
}
