/*
 * Defaults in the units ViewUtil.setTextStyle takes, such as 14 sp and #666666.
 */
package com.xy.common.xysdk.data;

/**
 * The SDK's theme values: text size in sp and colour as "#RRGGBB".
 */
public class XYTheme {
    public static int buttonSize = 14;
    public static String secondaryColor = "#666666";
}
