/*
 * Receives an exit outcome: success or cancellation.
 */
package com.xy.common.xysdk.ui;

public interface XYExitCallback {
    void onExitSuccess();

    void onExitCancel();
}
