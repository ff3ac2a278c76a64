package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

/**
 * The order ICloudGameService.pay is given; the cloud-game plug-in reads it.
 */
public class CloudGamePayInfo {
}
