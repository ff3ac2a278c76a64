package com.bun.miitmdid.core;

import android.content.Context;
import android.provider.Settings;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Stand-in for the device's advertising-id (OAID) library, oldest layout. It answers at once with
 * this device's id (Settings.Secure.ANDROID_ID); a device without one is not supported.
 */
public class MdidSdkHelper {

    public static int InitSdk(Context context, boolean isGetOAID, IIdentifierListener listener) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            return ErrorCode.INIT_ERROR_DEVICE_NOSUPPORT;
        }
        listener.OnSupport(true, new IdSupplier(isGetOAID ? id : ""));
        return 0;
    }
}
