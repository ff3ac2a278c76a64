/*
 * Returned by pauseBroadcast and resumeBroadcast; adds a video id to BaseResponse.
 */
package com.bytedance.android.openlive.broadcast.api.model;

/**
 * Reply to pausing or resuming the stream.
 */
public class SendStatusResp extends BaseResponse {
    public String videoId;
}
