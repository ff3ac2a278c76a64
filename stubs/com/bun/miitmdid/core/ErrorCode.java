package com.bun.miitmdid.core;

/**
 * Stand-in for the device's advertising-id (OAID) library, oldest layout: InitSdk's error codes
 * (0 is success).
 */
public class ErrorCode {
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1001;
    public static final int INIT_ERROR_LOAD_CONFIGFILE = 1002;
    public static final int INIT_ERROR_MANUFACTURER_NOSUPPORT = 1003;
    public static final int INIT_HELPER_CALL_ERROR = 1004;
}
