/*
 * Receives a payment result: a data string on completion, or an error.
 */
package com.xy.common.xysdk.ui;

public interface XYPayCallback {
    void onPayComplete(String data);

    void onPayError(String error);
}
