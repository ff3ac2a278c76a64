/*
 * Wraps the View that IOuterBroadcastService.getBroadcastLocationView hands to the host.
 */
package com.bytedance.android.openlive.broadcast.api;

import android.view.View;

public interface IBroadcastLocationView {

    View getView();
}
