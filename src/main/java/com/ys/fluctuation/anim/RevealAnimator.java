package com.ys.fluctuation.anim;

import android.animation.Animator;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Builds the reveal animation, using the framework's circular reveal
 * (if available) or a custom animator otherwise.
 *
 */
public final class RevealAnimator {

    private static final boolean supportsCircularReveal = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /**
     * Creates a new reveal animator that animates the reveal of the target view.
     *
     * @param view        The view to reveal
     * @param centerX     Animation's center X coordinate
     * @param centerY     Animation's center Y coordinate
     * @param startRadius Starting radius
     * @param endRadius   Ending radius
     * @return The Animator ready to be started
     */
    public static Animator createReveal(View view, int centerX, int centerY, float startRadius, float endRadius, int layerType) {
        // The custom animator needs the parent's ViewRevealManager, so any other parent is
        // rejected.
        if (!(view.getParent() instanceof RevealViewGroup)) {
            throw new IllegalArgumentException("Parent must be instance of RevealViewGroup");
        }
        final RevealViewGroup parent = (RevealViewGroup) view.getParent();
        final ViewRevealManager animManager = parent.getViewRevealManager();
        final Animator animator;
        // The custom animator is used when the manager forces it or the platform is older than
        // Lollipop.
        if (animManager.isCustomRevealForced() || !supportsCircularReveal) {
            final ViewRevealManager.CircularRevealState state = new ViewRevealManager.CircularRevealState(view, centerX,
                    centerY, startRadius, endRadius);
            animator = animManager.createAnimator(state);
            // The layer type listener is only added when the requested type differs from the
            // view's current one. The framework branch never uses layerType.
            if (layerType != view.getLayerType()) {
                animator.addListener(new ViewRevealManager.RevealLayerTypeListener(state, layerType));
            }
        } else {
            animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
        }
        return animator;
    }

}
