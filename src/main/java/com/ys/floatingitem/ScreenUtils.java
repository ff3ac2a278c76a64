/*
 * A static holder: its flags and px values are process-wide fields that every item reads and
 * writes. The size getters read the Context's current display metrics on each call and do not
 * cache them.
 */
package com.ys.floatingitem;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size and the state every floating item shares: which edge the item is hidden at,
 * the snapping switches, and the margins and insets the snap rules use (all in px).
 */
public class ScreenUtils {
    public static boolean hiddenTop;
    public static boolean hiddenLeft;
    public static boolean hiddenRight;
    public static boolean hiddenBottom;
    public static boolean animatingToEdge;

    /**
     * Snap to all four edges and hide behind the one it snapped to, instead of only left or right.
     */
    public static boolean edgeDocking;
    /**
     * The item clicks itself 5 s after it is shown, and is not snapped away by the 3 s timer.
     */
    public static boolean autoHide;
    public static boolean alternateSnap;
    public static boolean fullHeightClamp;

    public static int snapThreshold;
    public static int marginX;
    public static int marginY;
    public static int rightInset;
    public static int bottomInset;

    /**
     * The value follows the current configuration, so a call after a rotation or resize returns
     * the new width; EdgeController relies on this when the configuration changes.
     */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
