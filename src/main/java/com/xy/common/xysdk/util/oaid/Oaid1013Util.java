/*
 * Gets the OAID from an MSA SDK layout whose listener interface sits in the com.bun.supplier
 * package. It follows the same reflective sequence as the oldest layout. JLibrary.InitEntry runs
 * first, then a proxy listener is built that reads getOAID from the supplier. InitSdk is then
 * called with that proxy, and its code is checked by OaidManager.checkOldOaidCode.
 */
package com.xy.common.xysdk.util.oaid;

import android.content.Context;

import com.xy.common.xysdk.util.LogUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class Oaid1013Util {

    public static void getOaid(Context context, final OaidListener listener) {
        LogUtil.log("Oaid13Util");

        int resultCode = 0;

        try {
            Class cMdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");

            init(context);

            // This is the only difference from the oldest layout: the listener interface is loaded
            // from com.bun.supplier, and InitSdk is looked up with that type.
            Class cIIdentifierListener = Class.forName("com.bun.supplier.IIdentifierListener");

            OaidHandler handler = new OaidHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

                    LogUtil.log("idListener 回调");
                    // As in the older layout, the supplier is the second argument. Any failure
                    // while reading it leaves oaid empty, and that empty value is still sent to
                    // the listener.
                    Object supplierObject = args[1];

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

            // If this throws, the catch reports an empty string and resultCode stays 0 for the
            // check below.
            resultCode = (int) methodInitSdk.invoke(cMdidSdkHelper, context, true, idListener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (listener != null) {
                listener.onGetOaid("");
            }
        }

        // The listener can hear from the callback, from the catch, and from this check. Callers
        // should expect more than one onGetOaid call for a single request.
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
