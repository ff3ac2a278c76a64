/*
 * Declares sign-in, sign-out and token access for the broadcast plug-in. Both login overloads and
 * refreshToken report through AccountAuthCallback. getAccessToken, getAccountInfo and isAuthorized
 * answer synchronously.
 */
package com.bytedance.android.openlive.broadcast.api;

import android.app.Activity;

import com.bytedance.android.openlive.broadcast.api.model.AccountInfoResp;
import com.bytedance.android.openlive.broadcast.api.model.Token;

/**
 * The broadcast plug-in's account authorisation.
 */
public interface IBroadcastAuth {

    void login(Activity activity, AccountAuthCallback callback);

    void login(Activity activity, boolean writeInDouyinLogin, boolean isShowHelpLinkAfterLogin, AccountAuthCallback callback);

    AccountInfoResp getAccountInfo();

    void quitLogin();

    boolean isAuthorized();

    Token getAccessToken();

    void refreshToken(AccountAuthCallback callback);
}
