package com.bytedance.sdk.open.aweme.core;

/**
 * Replacement for the open SDK's core module: what the host app implements to hand out access
 * codes for its signed-in user.
 */
public interface OpenHostTicketService {
    void requestAccessCode(String clientKey, String openId, OpenCallback<String> callback);
}
