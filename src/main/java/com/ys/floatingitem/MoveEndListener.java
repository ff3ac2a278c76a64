/*
 * Reports the item's final X and Y to the owner's moveListener when a mode-3 snap slide ends,
 * including when a touch down cancels it.
 */
package com.ys.floatingitem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MoveEndListener extends AnimatorListenerAdapter {
    final TouchHandler touchHandler;

    MoveEndListener(TouchHandler touchHandler) {
        this.touchHandler = touchHandler;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (touchHandler.owner.moveListener != null) {
            touchHandler.owner.moveListener.onMove(touchHandler.owner.itemView.getX(), touchHandler.owner.itemView.getY());
        }
    }
}
