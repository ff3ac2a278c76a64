/*
 * Gson token for the raw XYCommonResp, so no payload type is captured.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

public class UserStatusTypeToken extends TypeToken<XYCommonResp> {
    UserStatusTypeToken(final UserInfoTask task) { }

}
