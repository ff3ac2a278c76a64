/*
 * Gson token for XYCommonResp<UserSession>, captured through the generic superclass just like the
 * other variants.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.UserSession;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

public class UserResponseTypeTokenH extends TypeToken<XYCommonResp<UserSession>> {
    UserResponseTypeTokenH(final XYLoginCenter center) { }
}
