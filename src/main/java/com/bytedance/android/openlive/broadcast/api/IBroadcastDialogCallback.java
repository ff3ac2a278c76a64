/*
 * Passed to startBroadcastWithDialog and startGameBroadcastWithDialog, and receives the started
 * room's StartLiveResp.
 */
package com.bytedance.android.openlive.broadcast.api;

import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;

/**
 * Hears that the plug-in started the broadcast.
 */
public interface IBroadcastDialogCallback {

    void onStartBroadcast(StartLiveResp resp);
}
