/*
 * Returned by getAccessToken and passed to AccountAuthCallback.onSuccess; Serializable, so it can
 * travel in a Bundle.
 */
package com.bytedance.android.openlive.broadcast.api.model;

import java.io.Serializable;

/**
 * An access token for the authorised account; expireTime in ms since the epoch.
 */
public class Token implements Serializable {
    public String accessToken;
    public String openId;
    public long expireTime;
}
