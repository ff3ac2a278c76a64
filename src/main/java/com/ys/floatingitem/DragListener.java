/*
 * A callback interface that receives the finger's raw screen coordinates while the item is being
 * dragged.
 */
package com.ys.floatingitem;

public interface DragListener {
    /**
     * The finger's raw screen position during a drag.
     */
    void onDrag(int rawX, int rawY);
}
