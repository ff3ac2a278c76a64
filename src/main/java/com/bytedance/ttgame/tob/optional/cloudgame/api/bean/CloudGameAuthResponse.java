/*
 * Holds the outcome of an authorization request: an auth code, the granted permissions, and an
 * extra JSON object for any further data.
 */
package com.bytedance.ttgame.tob.optional.cloudgame.api.bean;

import org.json.JSONObject;

public class CloudGameAuthResponse {
     public String authCode;
     public String grantedPermissions;
     public JSONObject extraInfo;

    /**
     * Each null argument is replaced by an empty string or an empty JSONObject, so none of the
     * three fields is null right after construction.
     */
    public CloudGameAuthResponse(String authCode, String grantedPermissions, JSONObject extraInfo) {
        if (authCode == null) {
            authCode = "";
        }
        if (grantedPermissions == null) {
            grantedPermissions = "";
        }
        if (extraInfo == null) {
            extraInfo = new JSONObject();
        }
        this.authCode = authCode;
        this.grantedPermissions = grantedPermissions;
        this.extraInfo = extraInfo;
    }
}
