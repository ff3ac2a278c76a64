/*
 * Gson type token for XYCommonResp<PayUser>, the generic type PayUserCallback is declared with.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.PayUser;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

public class PayUserTypeToken extends TypeToken<XYCommonResp<PayUser>> {
    PayUserTypeToken() { }
}
