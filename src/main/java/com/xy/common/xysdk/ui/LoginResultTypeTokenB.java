/*
 * Captures the same XYCommonResp<LoginResult> type as LoginResultTypeToken, so instances of the
 * two compare equal under TypeToken.equals.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.LoginResult;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

public class LoginResultTypeTokenB extends TypeToken<XYCommonResp<LoginResult>> {
    LoginResultTypeTokenB(final XYLoginCenter center) { }
}
