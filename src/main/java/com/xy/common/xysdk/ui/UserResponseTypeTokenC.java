/*
 * Another Gson token for XYCommonResp<UserSession>; any UserSession reply callback here accepts it
 * as its type token.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.UserSession;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

public class UserResponseTypeTokenC extends TypeToken<XYCommonResp<UserSession>> {
    UserResponseTypeTokenC(final XYLoginCenter center) { }
}
