/*
 * Holds the account's open id, nickname and avatar URL next to whatever BaseResponse carries.
 */
package com.bytedance.android.openlive.broadcast.api.model;

/**
 * The authorised account.
 */
public class AccountInfoResp extends BaseResponse {
    public String openId;
    public String nickName;
    public String avatarUrl;
}
