/*
 * Collects a floating item's options in a plain mutable Config, whose build passes the whole
 * Config to DraggableFloatingItem. A static method offers the package-private release to callers
 * outside the package.
 */
package com.ys.floatingitem;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;

/**
 * The settings of a floating item. Fill a Config and build the item from it.
 */
public class FloatingItemSettings {

    public static class Config {
        public Context context;
        /**
         * The item's view; a ViewGroup's direct children take the drags.
         */
        public View view;
        /**
         * Its width decides how far the item hides off the edge; the view itself when null.
         */
        public View anchorView;
        /**
         * 0 fixed, 1 not draggable, 3 snaps to an edge on release, 4 returns to target on
         * release; any other value is draggable and stays where it is dropped.
         */
        public int mode = 3;
        public int minY;
        public int maxY = Integer.MAX_VALUE;
        public int startX;
        public int startY;
        /**
         * A value of 0 keeps the window's default top-start gravity, because ItemView.initLayout
         * overrides the gravity only when it is non-zero.
         */
        public int gravity;
        public int targetX;
        public int targetY;
        public PositionListener positionListener;
        public DragListener dragListener;
        public MoveListener moveListener;
        public View.OnClickListener clickListener;
        public View.OnTouchListener touchListener;
        /**
         * The item stays visible when the screen goes idle.
         */
        public boolean keepVisible;
        /**
         * Window widths in px, used by EdgeController: below edgeHideSize the item hides, and from
         * edgeShowSize it may show again; widths in between change nothing.
         */
        public int edgeHideSize;
        public int edgeShowSize;
        public TimeInterpolator interpolator;
        public long duration = 300;

        /**
         * The item, not yet shown: onDocked shows it.
         */
        public DraggableFloatingItem build() {
            // Each call constructs a new item, so building twice gives two items, and each needs
            // its own release.
            return new DraggableFloatingItem(this);
        }
    }

    /**
     * Takes a built item down: removes its window and the receiver it registered on its Context.
     */
    public static void release(FloatingItemBase item) {
        // Delegates to the package-private release, which callers outside the package cannot reach
        // directly.
        item.release();
    }
}
