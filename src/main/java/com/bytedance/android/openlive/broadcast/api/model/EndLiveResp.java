/*
 * Returned by turnOffBroadcast; adds a video id to the BaseResponse fields.
 */
package com.bytedance.android.openlive.broadcast.api.model;

/**
 * Reply to ending a live session.
 */
public class EndLiveResp extends BaseResponse {
    public String videoId;
}
