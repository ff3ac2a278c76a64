/*
 * Immutable value for one access ticket with its client key, open id and timing;
 * AccessTicketStorage saves it under clientKey-openId.
 */
package com.bytedance.sdk.open.aweme.openticket.openmodel;

/**
 * An access ticket for a client key and open id: expireTime is its lifetime in seconds,
 * createTime when it was issued, in seconds since the epoch.
 */
public class AccessTicketData {
    public final String clientKey;
    public final String openId;
    public final String ticket;
    /**
     * The expiry in epoch seconds is createTime plus expireTime; for example, 1000 plus 7200 gives
     * 8200.
     */
    public final long expireTime;
    public final long createTime;

    public AccessTicketData(String clientKey, String openId, String ticket, long expireTime, long createTime) {
        this.clientKey = clientKey;
        this.openId = openId;
        this.ticket = ticket;
        this.expireTime = expireTime;
        this.createTime = createTime;
    }
}
