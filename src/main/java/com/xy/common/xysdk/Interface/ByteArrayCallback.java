/*
 * Receives either a byte-array result or an int error code and message.
 */
package com.xy.common.xysdk.Interface;

public interface ByteArrayCallback {
    void onSuccess(byte[] response);

    void onFail(int errorCord, String errorMsg);
}
