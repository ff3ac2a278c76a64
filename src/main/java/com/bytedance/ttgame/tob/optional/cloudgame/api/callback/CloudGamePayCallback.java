package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

/**
 * Hears the result of a cloud-game payment. The cloud-game plug-in, which implements the service, calls it.
 */
public interface CloudGamePayCallback {
}
