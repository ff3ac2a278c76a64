/*
 * A callback telling which half of the screen the item's view settled on.
 */
package com.ys.floatingitem;

import android.view.View;

public interface PositionListener {
    /**
     * The item settled on the right half of the screen (rightSide) or the left.
     */
    void onPositionChanged(View view, boolean rightSide);
}
