/*
 * Gets the OAID from the oldest MSA SDK layout this package handles, reaching every SDK class
 * through reflection so nothing links to it at compile time. getOaid first runs
 * JLibrary.InitEntry. It then builds a dynamic proxy for core.IIdentifierListener, whose handler
 * reads getOAID from the supplier and forwards it to the listener. Finally it calls
 * MdidSdkHelper.InitSdk and passes the returned code to OaidManager.checkOldOaidCode, which
 * reports an empty string for known failure codes.
 */
package com.xy.common.xysdk.util.oaid;

import android.content.Context;

import com.xy.common.xysdk.util.LogUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Oaid1010Util {

    public static void getOaid(Context context, final OaidListener listener) {
        LogUtil.log("Oaid10Util");

        // Holds 0 if any step in the try block throws before InitSdk returns; that 0 is still
        // passed to checkOldOaidCode.
        int resultCode = 0;

        try {
            Class cMdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");

            // InitEntry runs before InitSdk. init swallows its own failures, so InitSdk is
            // attempted even when InitEntry fails.
            init(context);

            Class cIIdentifierListener = Class.forName("com.bun.miitmdid.core.IIdentifierListener");

            OaidHandler handler = new OaidHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    LogUtil.log("idListener 回调");
                    // The second callback argument is read as the supplier. If it is null or lacks
                    // getOAID, the catch below leaves oaid as an empty string, which is still
                    // delivered.
                    Object supplierObject = args[1];        // supplier

                    String oaid = "";
                    try {
                        Method methodGetOaid = supplierObject.getClass().getDeclaredMethod("getOAID");
                        oaid = (String) methodGetOaid.invoke(supplierObject);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    if (listener != null) {
                        listener.onGetOaid(oaid);
                    }

                    LogUtil.log("oaid = " + oaid);
                    return null;
                }
            };

            Object idListener = Proxy.newProxyInstance(Oaid1013Util.class.getClassLoader(),
                                                       new Class[]{cIIdentifierListener}, handler);

            Method methodInitSdk = cMdidSdkHelper.getDeclaredMethod("InitSdk", Context.class, boolean.class, cIIdentifierListener);

            // InitSdk is invoked as a static method, so reflection ignores the class object passed
            // as the receiver.
            resultCode = (int) methodInitSdk.invoke(cMdidSdkHelper, context, true, idListener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (listener != null) {
                listener.onGetOaid("");
            }
        }

        // Codes that checkOldOaidCode does not list produce nothing here, so the OAID reaches the
        // listener only from the proxy callback.
        OaidManager.checkOldOaidCode(resultCode, listener);
    }

    private static void init(Context context) {
        try {
            Class cJLibrary = Class.forName("com.bun.miitmdid.core.JLibrary");

            Method methodInitEntry = cJLibrary.getDeclaredMethod("InitEntry", Context.class);

            methodInitEntry.invoke(cJLibrary, context);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
