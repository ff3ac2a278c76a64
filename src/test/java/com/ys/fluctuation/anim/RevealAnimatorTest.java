package com.ys.fluctuation.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class RevealAnimatorTest {

    /** A caller's parent that reveals its children. */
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
    }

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
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                seen.add("layer " + view.getLayerType());
            }
        });
        animator.start();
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
        assertFalse(RevealAnimator.createReveal(view, 5, 5, 0f, 50f, View.LAYER_TYPE_SOFTWARE) instanceof ValueAnimator);
        try {
            RevealAnimator.createReveal(childOf(new FrameLayout(context)), 0, 0, 0f, 1f, View.LAYER_TYPE_NONE);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
