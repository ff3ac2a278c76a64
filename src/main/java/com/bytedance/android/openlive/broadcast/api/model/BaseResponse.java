/*
 * Status code and error description shared by the broadcast API response classes.
 */
package com.bytedance.android.openlive.broadcast.api.model;

public class BaseResponse{
    public int statusCode;
    public String prompts;//错误描述
}
