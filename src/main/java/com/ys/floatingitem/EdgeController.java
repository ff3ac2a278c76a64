/*
 * Turns system broadcasts into visibility calls on a VisibilityListener. The constructor registers
 * the receiver on the given Context at once, so onReceive may fire as soon as construction
 * returns. setState feeds back whether the item was hidden on purpose, and onReceive checks that
 * flag before every show it would make.
 */
package com.ys.floatingitem;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Shows and hides the item as the system changes around it. It registers itself on creation; the
 * item unregisters it on release. The screen going off makes the item idle; the home key hides it;
 * the user coming back shows it again, unless the item was hidden on purpose (state 0). When the
 * app's window narrows below edgeHideSize px (a split screen, say) the item hides, and it shows
 * again from edgeShowSize px.
 */
public class EdgeController extends BroadcastReceiver {
    private static final String ACTION_CLOSE_SYSTEM_DIALOGS = "android.intent.action.CLOSE_SYSTEM_DIALOGS";

    private final Context context;
    private final int edgeHideSize;
    private final int edgeShowSize;
    private final VisibilityListener listener;
    /**
     * Starts at 1, so until setState is called, user-present broadcasts and wide-enough
     * configuration changes do show the item.
     */
    private int state = 1;

    public EdgeController(Context context, int edgeHideSize, int edgeShowSize, VisibilityListener listener) {
        this.context = context;
        this.edgeHideSize = edgeHideSize;
        this.edgeShowSize = edgeShowSize;
        this.listener = listener;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        filter.addAction(ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        context.registerReceiver(this, filter);
    }

    /**
     * 0: hidden at the edge on purpose; 1: docked and shown.
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            listener.onIdle();
        } else if (ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // Only the home key hides the item; other reasons, or a missing reason extra, make no
            // call. Comparing against the literal means a null extra needs no separate check.
            if ("homekey".equals(intent.getStringExtra("reason"))) {
                listener.onHide();
            }
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            if (state == 1) {
                listener.onShow();
            }
        } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
            // The width is read from the Context's display metrics at the moment the configuration
            // changes.
            int width = ScreenUtils.getScreenWidth(context);
            // Widths between edgeHideSize and edgeShowSize change nothing, so the item does not
            // flicker around a single threshold. With 600 and 700, for example, a width of 650
            // keeps whatever state the item was in.
            if (width < edgeHideSize) {
                listener.onHide();
            } else if (width >= edgeShowSize && state == 1) {
                listener.onShow();
            }
        }
    }
}
