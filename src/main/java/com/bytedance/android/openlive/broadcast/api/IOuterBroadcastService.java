/*
 * Controls the plug-in's views over the host. It can show the broadcast view, toggle its
 * background and exit. It builds the location view from an Activity and a Bundle, then returns it
 * as an IBroadcastLocationView.
 */
package com.bytedance.android.openlive.broadcast.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * The broadcast plug-in's views shown over the host.
 */
public interface IOuterBroadcastService {

    void showBroadcastView();

    void showBroadcastViewBg(Boolean isBgShowing);

    void exitView();

    void initBroadcastLocationView(Activity activity, Bundle args);

    IBroadcastLocationView getBroadcastLocationView();
}
