/*
 * Serializable holder for a live angle code; the static constants give standard as 1, 180-degree
 * as 2 and 360-degree as 3.
 */
package com.bytedance.android.openlive.broadcast.api.model;

import java.io.Serializable;

public class LiveAngle implements Serializable{
    public static int STANDARD = 1;
    public static int ANGLE_180 = 2;
    public static int ANGLE_360 = 3;

    public int value = 0;

    public LiveAngle(int value) {
        this.value = value;
    }
}
