/*
 * Chooses which MSA SDK layout to use and shares the results between them. getOaid probes for
 * marker classes from the newest layout to the oldest and hands off to the first matching utility.
 * The two code checks translate InitSdk result codes into an empty-string reply by reading the
 * failure constants reflectively from the SDK class of each layout. oaidPemKey caches the
 * downloaded certificate across calls.
 */
package com.xy.common.xysdk.util.oaid;

import android.content.Context;

public class OaidManager {

    /**
     * Empty means no certificate has been downloaded yet. Oaid240Util sets this after a successful
     * download and checks it before deciding to fetch.
     */
    public static String oaidPemKey = "";

    public static void checkOaidCode(int code, OaidListener listener) {

        try {
            Class cInitCode = Class.forName("com.bun.miitmdid.core.InfoCode");

            // The constants are read at runtime from InfoCode, so the comparison uses the values
            // of whichever SDK is bundled.
            int INIT_ERROR_CERT_ERROR = cInitCode.getDeclaredField("INIT_ERROR_CERT_ERROR").getInt(null);
            int INIT_ERROR_DEVICE_NOSUPPORT = cInitCode.getDeclaredField("INIT_ERROR_DEVICE_NOSUPPORT").getInt(null);
            int INIT_ERROR_LOAD_CONFIGFILE = cInitCode.getDeclaredField("INIT_ERROR_LOAD_CONFIGFILE").getInt(null);
            int INIT_ERROR_MANUFACTURER_NOSUPPORT = cInitCode.getDeclaredField("INIT_ERROR_MANUFACTURER_NOSUPPORT").getInt(null);
            int INIT_ERROR_SDK_CALL_ERROR = cInitCode.getDeclaredField("INIT_ERROR_SDK_CALL_ERROR").getInt(null);

            // Only these five codes produce an empty reply. Any other code, including the default
            // 0, leaves the reply to the proxy callback.
            if (code == INIT_ERROR_CERT_ERROR || code == INIT_ERROR_DEVICE_NOSUPPORT ||
                    code == INIT_ERROR_LOAD_CONFIGFILE || code == INIT_ERROR_MANUFACTURER_NOSUPPORT
                    || code == INIT_ERROR_SDK_CALL_ERROR) {
                if (listener != null) {
                    listener.onGetOaid("");
                }
            }
        } catch (Throwable throwable) {
            // If InfoCode or a field is missing, nothing is reported from here.
            throwable.printStackTrace();
        }
    }

    /**
     * The older layouts keep their codes in ErrorCode, and the list has four entries with no
     * certificate error. Matching codes produce an empty reply, and a missing class or field is
     * swallowed.
     */
    public static void checkOldOaidCode(int code, OaidListener listener) {
        try {
            Class cInitCode = Class.forName("com.bun.miitmdid.core.ErrorCode");

            int INIT_ERROR_DEVICE_NOSUPPORT = cInitCode.getDeclaredField("INIT_ERROR_DEVICE_NOSUPPORT").getInt(null);
            int INIT_ERROR_LOAD_CONFIGFILE = cInitCode.getDeclaredField("INIT_ERROR_LOAD_CONFIGFILE").getInt(null);
            int INIT_ERROR_MANUFACTURER_NOSUPPORT = cInitCode.getDeclaredField("INIT_ERROR_MANUFACTURER_NOSUPPORT").getInt(null);
            int INIT_HELPER_CALL_ERROR = cInitCode.getDeclaredField("INIT_HELPER_CALL_ERROR").getInt(null);

            if (code == INIT_ERROR_DEVICE_NOSUPPORT ||
                    code == INIT_ERROR_LOAD_CONFIGFILE || code == INIT_ERROR_MANUFACTURER_NOSUPPORT
                    || code == INIT_HELPER_CALL_ERROR) {
                if (listener != null) {
                    listener.onGetOaid("");
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void getOaid(Context context, final OaidListener listener) {
        try {
            // Both classes must be present to choose the certificate-based layout. The version
            // utilities catch Throwable around their own work, so each fallback below is reached
            // when a probe class is missing.
            Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Class.forName("com.bun.miitmdid.pojo.IdSupplierImpl");
            Oaid240Util.getOaid(context, listener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();

            try {
                // Only the interfaces listener is present, without IdSupplierImpl, so this is the
                // layout that needs no certificate.
                Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
                Oaid1025Util.getOaid(context, listener);
            } catch (Throwable throwable1) {
                throwable1.printStackTrace();

                try {
                    Class.forName("com.bun.supplier.IIdentifierListener");
                    Oaid1013Util.getOaid(context, listener);
                } catch (Throwable throwable2) {
                    throwable2.printStackTrace();

                    try {
                        Class.forName("com.bun.miitmdid.core.IIdentifierListener");
                        Oaid1010Util.getOaid(context, listener);
                    } catch (Throwable throwable4) {
                        throwable4.printStackTrace();
                        // When no layout matches, the listener is called here without a null
                        // check, so a null listener throws on this path.
                        listener.onGetOaid("");
                    }
                }
            }
        }
    }
}
