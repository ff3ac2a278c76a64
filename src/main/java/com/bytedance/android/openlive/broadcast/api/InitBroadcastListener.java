/*
 * Receives the broadcast plug-in's initialisation outcome, with a message on failure.
 */
package com.bytedance.android.openlive.broadcast.api;

public interface InitBroadcastListener {

    void onInitializeSuccess();

    void onInitializeFail(String errMsg);
}
