package com.bytedance.ttgame.tob.optional.cloudgame.api.callback;

/**
 * The game account a cloud-game login is made with; the cloud-game plug-in reads it.
 */
public class CloudGameLoginInfo {
}
