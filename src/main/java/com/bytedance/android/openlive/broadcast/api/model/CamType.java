/*
 * Serializable holder for a camera code passed to the broadcast start calls.
 */
package com.bytedance.android.openlive.broadcast.api.model;

import java.io.Serializable;

/**
 * Wraps a camera code, expected to be FRONT or BACK.
 */
public class CamType implements Serializable {
    public static int FRONT = 1;
    public static int BACK = 2;

    public int value = 0;

    /**
     * For example, new CamType(CamType.FRONT) holds 1.
     */
    public CamType(int value) {
        this.value = value;
    }
}
