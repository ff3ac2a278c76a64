/*
 * Receives either a String result or an int code with a String.
 */
package com.xy.common.xysdk.Interface;

public interface StringCallback2 {
    void onSuccess(String response);

    void onFail(int e, String response);
}
