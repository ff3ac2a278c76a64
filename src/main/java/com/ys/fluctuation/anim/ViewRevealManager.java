/*
 * Keeps a map from each revealing view to its CircularRevealState. createAnimator builds a
 * ValueAnimator over the state's radius; it registers the view when the animation starts and drops
 * it when it ends. Each frame in between stores the radius and invalidates the view, and the
 * parent's drawChild calls clipToReveal, which clips only views in the map. An animator that is
 * created but never started therefore clips nothing.
 */
package com.ys.fluctuation.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs circular reveals for the children of a RevealViewGroup: the animator grows or shrinks the
 * state's radius and redraws the view each frame, and the parent clips the view to that circle.
 */
public class ViewRevealManager {

    private final boolean forceCustomReveal;
    /**
     * Keyed by view, so at most one running reveal per view is tracked at a time.
     */
    private final Map<View, CircularRevealState> targets = new HashMap<>();
    /**
     * One Path is reused for every clip, so clipToReveal allocates nothing per frame.
     */
    private final Path path = new Path();

    public ViewRevealManager() {
        this(false);
    }

    /**
     * With forceCustomReveal the custom animator is used even where the platform has its own.
     */
    public ViewRevealManager(boolean forceCustomReveal) {
        this.forceCustomReveal = forceCustomReveal;
    }

    public boolean isCustomRevealForced() {
        return forceCustomReveal;
    }

    public Animator createAnimator(final CircularRevealState state) {
        // Animates from startRadius to endRadius, so a shrinking reveal simply uses a start larger
        // than its end; for example, 0 to 200 px grows the circle.
        ValueAnimator animator = ValueAnimator.ofFloat(state.startRadius, state.endRadius);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The state is changed in place; clipToReveal reads this same object on the next
                // draw.
                state.radius = (Float) animation.getAnimatedValue();
                // Invalidating the child makes the parent redraw it through drawChild, where the
                // new radius is applied.
                state.view.invalidate();
            }
        });
        // The parent clips the view only while its reveal runs; after the end it draws it whole.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                targets.put(state.view, state);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                targets.remove(state.view);
                // One more redraw, so the view appears unclipped now that no further update will
                // come.
                state.view.invalidate();
            }
        });
        return animator;
    }

    /**
     * Called by the parent from its drawChild, before it draws the child and inside a canvas
     * save and restore: clips the canvas to the child's circle while its reveal runs. Returns
     * whether it clipped.
     */
    public boolean clipToReveal(Canvas canvas, View child) {
        CircularRevealState state = targets.get(child);
        if (state == null) {
            return false;
        }
        path.reset();
        // centerX and centerY are in the child's coordinates, but this canvas is the parent's, so
        // the child's left and top are added. For example, a child at left 40, top 100 with centre
        // 50,50 gets a circle at 90,150.
        path.addCircle(child.getLeft() + state.centerX, child.getTop() + state.centerY, state.radius, Path.Direction.CW);
        // Only the parent's restore after drawing the child undoes this clip, which is why the
        // call must sit inside a save and restore.
        canvas.clipPath(path);
        return true;
    }

    /**
     * One reveal: the view, the circle's centre in the view's coordinates, and its radius now.
     */
    public static final class CircularRevealState {
        public final View view;
        public final int centerX;
        public final int centerY;
        public final float startRadius;
        public final float endRadius;
        public float radius;

        public CircularRevealState(View view, int centerX, int centerY, float startRadius, float endRadius) {
            this.view = view;
            this.centerX = centerX;
            this.centerY = centerY;
            this.startRadius = startRadius;
            this.endRadius = endRadius;
            // Starts at startRadius, so a draw before the first update already clips to the
            // starting circle.
            this.radius = startRadius;
        }
    }

    /**
     * Gives the view the requested layer type while the reveal runs, and its own back after.
     */
    public static final class RevealLayerTypeListener extends AnimatorListenerAdapter {
        private final CircularRevealState state;
        private final int layerType;
        /**
         * Filled in onAnimationStart; it holds no meaningful value before that runs.
         */
        private int originalLayerType;

        public RevealLayerTypeListener(CircularRevealState state, int layerType) {
            this.state = state;
            this.layerType = layerType;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            // Read at start, not in the constructor, so the layer type in effect when the reveal
            // begins is the one that gets restored.
            originalLayerType = state.view.getLayerType();
            state.view.setLayerType(layerType, null);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            state.view.setLayerType(originalLayerType, null);
        }
    }
}
