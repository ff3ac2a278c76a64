/*
 * Receives a sign-in or token-refresh result, either a Token or an error message.
 */
package com.bytedance.android.openlive.broadcast.api;

import com.bytedance.android.openlive.broadcast.api.model.Token;

public interface AccountAuthCallback {

    void onSuccess(Token token);

    void onFailed(String errMsg);
}
