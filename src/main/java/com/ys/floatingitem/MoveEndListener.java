package com.ys.floatingitem;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Reports the item's position to moveListener when the mode-3 snap ends or is cancelled.
 */
class MoveEndListener extends AnimatorListenerAdapter {
    final TouchHandler owner;

    MoveEndListener(TouchHandler touchHandler) {
        owner = touchHandler;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (owner.owner.moveListener != null) {
            owner.owner.moveListener.onMove(owner.owner.itemView.getX(), owner.owner.itemView.getY());
        }
    }
}
