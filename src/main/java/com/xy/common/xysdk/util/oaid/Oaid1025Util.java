/*
 * Gets the OAID from the MSA SDK layout whose listener interface lives in
 * com.bun.miitmdid.interfaces. Unlike the older layouts, it skips JLibrary.InitEntry. It builds a
 * proxy listener that reads getOAID from the supplier, calls InitSdk with context, true and the
 * proxy, and then checks the returned code with OaidManager.checkOldOaidCode.
 */
package com.xy.common.xysdk.util.oaid;

import android.content.Context;

import com.xy.common.xysdk.util.LogUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Oaid1025Util {

    public static void getOaid(Context context, final OaidListener listener) {
        LogUtil.log("Oaid25Util");

        int resultCode = 0;

        try {
            Class cMdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");

            Class cIIdentifierListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");

            OaidHandler handler = new OaidHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                    LogUtil.log("idListener 回调");
                    // The supplier is the second callback argument. A failed reflective read
                    // leaves oaid as an empty string.
                    Object supplierObject = args[1];

                    String oaid = "";
                    try {
                        Method methodGetOaid = supplierObject.getClass().getDeclaredMethod("getOAID");
                        oaid = (String) methodGetOaid.invoke(supplierObject);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    // Here the value is logged before the listener is notified, whereas the older
                    // layouts notify first.
                    LogUtil.log("oaid = " + oaid);
                    if (listener != null) {
                        listener.onGetOaid(oaid);
                    }
                    return null;
                }
            };

            Object idListener = Proxy.newProxyInstance(Oaid1013Util.class.getClassLoader(),
                                                       new Class[]{cIIdentifierListener}, handler);

            Method methodInitSdk = cMdidSdkHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, cIIdentifierListener);

            // An exception here lands in the catch, which reports an empty string while resultCode
            // stays 0.
            resultCode = (int) methodInitSdk.invoke(cMdidSdkHelper, context, true, idListener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (listener != null) {
                listener.onGetOaid("");
            }
        }

        OaidManager.checkOldOaidCode(resultCode, listener);
    }
}
