/*
 * Empty serializable type that declares no fields or methods.
 */
package com.xy.common.xysdk.data;

import java.io.Serializable;

public class GameOpenid implements Serializable {
}
