/*
 * Declares the broadcast plug-in's calls to start, pause, resume and end a live room. Each plain
 * start comes in a returning form and a callback form. Dialog, embedded-view and full-page
 * variants take an Activity. Game broadcasts take only a mirror flag instead of an angle and a
 * camera. Pause, resume and end name the session by its video id.
 */
package com.bytedance.android.openlive.broadcast.api;

import android.app.Activity;

import com.bytedance.android.openlive.broadcast.api.model.CamType;
import com.bytedance.android.openlive.broadcast.api.model.EndLiveResp;
import com.bytedance.android.openlive.broadcast.api.model.LiveAngle;
import com.bytedance.android.openlive.broadcast.api.model.SendStatusResp;
import com.bytedance.android.openlive.broadcast.api.model.StartLiveResp;

/**
 * The broadcast plug-in's live-room calls. A null angle or camera type leaves the choice to the
 * plug-in.
 */
public interface IBroadcastApi {

    /**
     * Returns the start result directly, while the overload below reports it through
     * OnBroadcastCallback instead.
     */
    StartLiveResp startBroadcast(LiveAngle liveAngle, CamType camType);

    void startBroadcast(LiveAngle liveAngle, CamType camType, OnBroadcastCallback callback);

    StartLiveResp startGameBroadcast(boolean isMirror);

    void startGameBroadcast(boolean isMirror, OnBroadcastCallback callback);

    void startBroadcastWithDialog(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastDialogCallback callback);

    void startGameBroadcastWithDialog(Activity activity, IBroadcastDialogCallback callback);

    /**
     * Returns the view for the host to place; the start result arrives later through
     * IBroadcastViewCallback.
     */
    ILiveOuterBroadcastView createBroadcastView(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastViewCallback callback);

    void startBroadcastPage(Activity activity, LiveAngle liveAngle, CamType camType, IBroadcastRoomCallback callback);

    /**
     * The videoId names the session to end; the reply carries a video id back.
     */
    EndLiveResp turnOffBroadcast(String videoId);

    SendStatusResp pauseBroadcast(String videoId);

    SendStatusResp resumeBroadcast(String videoId);
}
