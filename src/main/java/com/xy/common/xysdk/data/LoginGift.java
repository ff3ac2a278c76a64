/*
 * Empty serializable type with an empty nested serializable MLoginGift.
 */
package com.xy.common.xysdk.data;

import java.io.Serializable;

public class LoginGift implements Serializable {

    public static class MLoginGift implements Serializable {
    }
}
