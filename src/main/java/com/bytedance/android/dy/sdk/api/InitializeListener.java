/*
 * Receives the outcome of SDK initialisation, with an integer code on failure.
 */
package com.bytedance.android.dy.sdk.api;

public interface InitializeListener {

    void onInitializeSuccess();

    void onInitializeFail(int code);
}
