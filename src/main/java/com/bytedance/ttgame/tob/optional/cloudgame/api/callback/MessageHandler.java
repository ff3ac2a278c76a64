package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

/**
 * Hears the game's custom messages. The cloud-game plug-in, which implements the service, calls it.
 */
public interface MessageHandler {
}
