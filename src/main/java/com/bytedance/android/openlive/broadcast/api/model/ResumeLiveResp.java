/*
 * Resume-live response: the base status fields plus a push URL and an open room id.
 */
package com.bytedance.android.openlive.broadcast.api.model;

public class ResumeLiveResp extends BaseResponse{

    public String pushUrl;//推流地址
    public String openRoomId;
}
