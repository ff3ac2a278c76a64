/*
 * Receives one of two outcomes from a prompt: confirm or cancel.
 */
package com.xy.common.xysdk.Interface;

public interface LoginActionListener {
    void onConfirm();

    void onCancel();
}
