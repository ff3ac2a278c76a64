/*
 * Serializable holder for an account's id number, name and real-name status.
 */
package com.xy.common.xysdk.data;

import java.io.Serializable;

public class ForgetAccountInfo implements Serializable {
    public String idNumber;
    public String account;
    public String name;
    public String realNameStatus;
}
