package com.ky.sdkwrapper;

/**
 * Stand-in for the runtime that runs the SDK's hidden method bodies. It decodes and runs
 * nothing: every hidden body returns null.
 */
public class Utils {

    public static Object rL(Object[] args) {
        return null;
    }
}
