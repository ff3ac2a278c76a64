/*
 * Receives a single boolean update status.
 */
package com.xy.common.xysdk.Interface;

public interface XYUpdateCallback {
    void onUpdateStatus(boolean isUpdate);
}
