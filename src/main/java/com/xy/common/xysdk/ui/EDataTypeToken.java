/*
 * Gson type token for XYCommonResp<EData>; subclassing keeps the generic argument readable at
 * runtime despite erasure.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.EData;
import com.xy.common.xysdk.data.XYCommonResp;
import com.google.gson.reflect.TypeToken;

public class EDataTypeToken extends TypeToken<XYCommonResp<EData>> {
    EDataTypeToken(final XYLoginCenter center) { }
}
