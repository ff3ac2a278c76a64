/*
 * Plain holder for a uid, an account and its aes_account form.
 */
package com.xy.common.xysdk.data;

public class ForgetAccount {

    public String uid;
    public String account;
    public String aes_account;
}
