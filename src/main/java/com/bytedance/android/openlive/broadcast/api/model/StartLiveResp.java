/*
 * Start-live response: the base status fields plus an RTMP push URL and an open room id.
 */
package com.bytedance.android.openlive.broadcast.api.model;

public class StartLiveResp extends BaseResponse{

    public String rtmpPushUrl;
    public String openRoomId;
}
