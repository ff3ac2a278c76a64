/*
 * Gson type token that captures XYCommonResp<LoginResult> through its generic superclass, which
 * erasure would otherwise lose.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.LoginResult;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

public class LoginResultTypeToken extends TypeToken<XYCommonResp<LoginResult>> {
    LoginResultTypeToken(final XYLoginCenter center) { }
}
