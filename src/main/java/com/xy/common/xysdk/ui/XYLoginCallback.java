/*
 * Receives login success with user info, cancellation, error and logout, plus refresh and indexWeb
 * requests.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.data.XYUserInfo;

public interface XYLoginCallback {
    void onLoginSuccess(XYUserInfo userInfo);

    void onLoginCancel();

    void onLoginError(String error);

    void onLogout();

    void refresh();

    void indexWeb();
}
