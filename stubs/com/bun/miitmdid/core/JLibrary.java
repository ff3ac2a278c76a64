package com.bun.miitmdid.core;

import android.content.Context;

/**
 * Stand-in for the device's advertising-id (OAID) library, oldest layout: the entry that loads its
 * native part. Here there is nothing to load.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
    }
}
