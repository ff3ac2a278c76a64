/*
 * Empty serializable type that declares no fields or methods.
 */
package com.xy.common.xysdk;

import java.io.Serializable;

public class LoginResult implements Serializable {
}
