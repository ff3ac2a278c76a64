/*
 * Persists an access ticket as JSON in a private SharedPreferences file. The entry's key joins the
 * client key and open id with a hyphen. Saving again for the same pair overwrites the earlier
 * entry.
 */
package com.bytedance.sdk.open.aweme.openticket;

import android.content.Context;

import com.bytedance.sdk.open.aweme.init.DouYinSdkContext;
import com.bytedance.sdk.open.aweme.openticket.openmodel.AccessTicketData;
import com.bytedance.sdk.open.aweme.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the access tickets in the SDK's preferences, one per client key and open id.
 */
public class AccessTicketStorage {
    static final String PREFS = "open_sdk_access_ticket";
    private static final AccessTicketStorage INSTANCE = new AccessTicketStorage();

    public static AccessTicketStorage getInstance() {
        return INSTANCE;
    }

    public void saveTicket(AccessTicketData data) {
        try {
            // A null ticket is left out of the JSON, because JSONObject.put with a null value
            // removes the name.
            JSONObject json = new JSONObject()
                    .put("ticket", data.ticket)
                    .put("expire_time", data.expireTime)
                    .put("create_time", data.createTime);
            // Needs DouYinSdkContext to hold a context already. For example, client key ck and
            // open id u1 give the key ck-u1. apply writes in the background, so the entry may not
            // be on disk yet when saveTicket returns.
            DouYinSdkContext.inst().context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    .putString(data.clientKey + "-" + data.openId, json.toString()).apply();
        } catch (JSONException e) {
            // The exception is only logged, and nothing is stored then.
            LogUtils.e("AccessTicketStorage", e);
        }
    }
}
