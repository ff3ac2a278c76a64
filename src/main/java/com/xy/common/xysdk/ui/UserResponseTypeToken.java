/*
 * Gson type token that captures XYCommonResp<UserSession> from its generic superclass, so the
 * payload type is known at runtime.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.UserSession;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

public class UserResponseTypeToken extends TypeToken<XYCommonResp<UserSession>> {
    UserResponseTypeToken(
        final XYLoginCenter center) { }
}
