/*
 * A callback for the item's resting coordinates once a snap finishes.
 */
package com.ys.floatingitem;

public interface MoveListener {
    /**
     * Where the item came to rest after a snap.
     */
    void onMove(int x, int y);
}
