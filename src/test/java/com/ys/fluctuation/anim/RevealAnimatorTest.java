/*
 * Tests RevealAnimator.createReveal against three parents. A RevealLayout whose ViewRevealManager
 * is built with true yields a ValueAnimator that drives the radius. One with the default manager
 * yields an animator that is not a ValueAnimator. A plain FrameLayout is refused. RevealLayout is
 * how a reveal reaches the screen: while drawing each child it asks its manager to clip the
 * canvas, which lets the last test read pixels inside and outside the circle from a real bitmap.
 */
package com.ys.fluctuation.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RevealAnimatorTest {

    /** A caller's parent that reveals its children: it draws each one through its manager. */
    static class RevealLayout extends FrameLayout implements RevealViewGroup {
        final ViewRevealManager manager;

        RevealLayout(Context context, ViewRevealManager manager) {
            super(context);
            this.manager = manager;
        }

        @Override
        public ViewRevealManager getViewRevealManager() {
            return manager;
        }

        @Override
        protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
            int count = canvas.save();
            manager.clipToReveal(canvas, child);
            boolean more = super.drawChild(canvas, child, drawingTime);
            canvas.restoreToCount(count);
            return more;
        }
    }

    /**
     * Adds a plain View. createReveal looks at the view's parent, so the choice of parent decides
     * which path is taken.
     */
    private static View childOf(FrameLayout parent) {
        View view = new View(parent.getContext());
        parent.addView(view);
        return view;
    }

    @Test
    public void forcedCustomRevealGrowsTheRadiusWithTheLayerTypeForTheRun() {
        Context context = RuntimeEnvironment.getApplication();
        View view = childOf(new RevealLayout(context, new ViewRevealManager(true)));
        Animator animator = RevealAnimator.createReveal(view, 5, 5, 0f, 50f, View.LAYER_TYPE_SOFTWARE);
        assertTrue(animator instanceof ValueAnimator);
        List<Object> seen = new ArrayList<>();
        ((ValueAnimator) animator).addUpdateListener(a -> seen.add(a.getAnimatedValue()));
        // Start listeners run before the first update, and this listener is added after
        // createReveal's own. So the test expects the layer type to be switched already when it
        // records it.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                seen.add("layer " + view.getLayerType());
            }
        });
        animator.start();
        // end() jumps to the end value, so the last update carries the end radius, 50. Afterwards
        // the layer type is back to NONE.
        animator.end();
        assertEquals("layer " + View.LAYER_TYPE_SOFTWARE, seen.get(0));
        assertEquals(50f, (Float) seen.get(seen.size() - 1), 0f);
        assertEquals(View.LAYER_TYPE_NONE, view.getLayerType());
    }

    @Test
    public void unforcedRevealUsesThePlatformAndOtherParentsAreRefused() {
        Context context = RuntimeEnvironment.getApplication();
        RevealLayout parent = new RevealLayout(context, new ViewRevealManager());
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(parent);
        View view = childOf(parent);
        // With the default manager, the reveal comes from the platform, and the test expects an
        // animator that is not a ValueAnimator.
        assertFalse(RevealAnimator.createReveal(view, 5, 5, 0f, 50f, View.LAYER_TYPE_SOFTWARE) instanceof ValueAnimator);
        // A parent that is not a RevealViewGroup makes createReveal throw
        // IllegalArgumentException; fail() runs only if it does not throw.
        try {
            RevealAnimator.createReveal(childOf(new FrameLayout(context)), 0, 0, 0f, 1f, View.LAYER_TYPE_NONE);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    /**
     * Draws the parent into a fresh 100 by 100 bitmap, whose untouched pixels stay transparent.
     */
    private static Bitmap draw(View parent) {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        parent.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * NATIVE graphics mode makes Canvas really rasterize, so getPixel returns the colors actually
     * drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theParentClipsTheChildToTheCircleWhileTheRevealRuns() {
        RevealLayout parent = new RevealLayout(RuntimeEnvironment.getApplication(), new ViewRevealManager(true));
        View view = childOf(parent);
        view.setBackgroundColor(Color.RED);
        // FrameLayout's default child params match the parent, so after this layout the red child
        // fills 100 by 100.
        parent.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 100, 100);
        ValueAnimator animator = (ValueAnimator) RevealAnimator.createReveal(view, 50, 50, 0f, 80f, View.LAYER_TYPE_NONE);
        // A null interpolator makes the animator linear, so at 500 of 1000 ms the radius around
        // 50,50 is 0 + (80 - 0) * 0.5 = 40.
        animator.setInterpolator(null);
        animator.setDuration(1000);
        animator.start();
        animator.setCurrentPlayTime(500);

        // Point 50,15 is 35 from the center, inside the circle of radius 40, so it is red. Point
        // 5,5 is about 63.6 away, so it is clipped and stays transparent.
        Bitmap half = draw(parent);
        assertEquals(Color.RED, half.getPixel(50, 50));
        assertEquals(Color.RED, half.getPixel(50, 15));
        assertEquals(Color.TRANSPARENT, half.getPixel(5, 5));
        animator.end();
        // At the end radius of 80, point 5,5 at about 63.6 is inside the circle, so it is drawn
        // red.
        assertEquals(Color.RED, draw(parent).getPixel(5, 5));
    }
}
