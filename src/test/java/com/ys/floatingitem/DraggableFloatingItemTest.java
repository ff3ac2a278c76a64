/*
 * Drives a DraggableFloatingItem through Robolectric as a user would. Each test builds an item
 * from config, puts it on screen with onDocked, feeds MotionEvents to the child view and advances
 * the main looper's clock so delayed work and animations finish. Every listener appends a line to
 * heard, so assertions check both which callbacks fired and their order. Each test gets a fresh
 * Activity, FrameLayout and child, but the static ScreenUtils flags are shared, so setUp resets
 * them.
 */
package com.ys.floatingitem;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DraggableFloatingItemTest {

    /**
     * Width and height in pixels of the item's view. The clamped and edge positions below come
     * from it: the lowest y is screenHeight - 40, and a half-hidden item sits at x -20.
     */
    private static final int SIZE = 40;

    private Activity activity;
    private FrameLayout view;
    private View child;
    /**
     * Listener events in arrival order. Tests clear it after setup steps so that only the events
     * of the step under test are compared.
     */
    private final List<String> heard = new ArrayList<>();
    private int screenWidth;
    private int screenHeight;

    @Before
    public void setUp() {
        // These flags are static, so a test that switches one on would otherwise leave it on for
        // later tests run in the same Robolectric sandbox.
        ScreenUtils.autoHide = false;
        ScreenUtils.edgeDocking = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        screenWidth = ScreenUtils.getScreenWidth(activity);
        screenHeight = ScreenUtils.getScreenHeight(activity);
        view = new FrameLayout(activity);
        child = new View(activity);
        // The child fills the 40 by 40 FrameLayout, and both are laid out by hand so they have
        // that size without waiting for a layout pass.
        view.addView(child, new FrameLayout.LayoutParams(SIZE, SIZE));
        view.layout(0, 0, SIZE, SIZE);
        child.layout(0, 0, SIZE, SIZE);
    }

    /**
     * Builds a config for the given mode that starts at 30,60 with a target of 100,120. The tests
     * below check that mode 3 snaps to the nearer side edge, mode 4 returns to the target and mode
     * 1 stays fixed. Each listener records into heard, and the position listener's flag is true
     * for the right side.
     */
    private FloatingItemSettings.Config config(int mode) {
        FloatingItemSettings.Config config = new FloatingItemSettings.Config();
        config.context = activity;
        config.view = view;
        config.mode = mode;
        config.startX = 30;
        config.startY = 60;
        config.targetX = 100;
        config.targetY = 120;
        config.clickListener = v -> heard.add("click");
        config.positionListener = (v, right) -> heard.add("position " + right);
        config.moveListener = (x, y) -> heard.add("move " + x + "," + y);
        config.dragListener = (x, y) -> heard.add("drag");
        return config;
    }

    /**
     * MotionEvent.obtain with no offset gives the same local and raw coordinates, so getX and
     * getRawX both return the given values. The event is recycled after dispatch because obtain
     * takes it from a shared pool.
     */
    private void touch(int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        child.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * Advances the main looper's fake clock by millis, running every posted task and animation
     * frame that is due by then.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private WindowManager windowManager() {
        return (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * True while the view is among the views added to the activity's WindowManager and not yet
     * removed.
     */
    private boolean inWindow() {
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager())).getViews().contains(view);
    }

    @Test
    public void builtItemShowsInItsOwnWindowAtTheStartPosition() {
        DraggableFloatingItem item = config(3).build();
        // Building alone adds no window; only onDocked does.
        assertFalse(inWindow());
        item.onDocked();
        assertTrue(inWindow());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
        assertEquals(30, params.x);
        assertEquals(60, params.y);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        // The side is reported exactly once, as false (the left side) for x 30.
        assertEquals(List.of("position false"), heard);
    }

    @Test
    public void dragMovesClampedTapClicksAndMode3SnapsToTheNearerEdge() {
        DraggableFloatingItem item = config(3).build();
        item.onDocked();
        heard.clear();

        // A down and an up at the same point with no move counts as a tap. The test expects the
        // click first, then a snap to the left edge reported as position false.
        touch(MotionEvent.ACTION_DOWN, 35, 65);
        touch(MotionEvent.ACTION_UP, 35, 65);
        assertEquals(List.of("click", "position false"), heard);
        // Lets the snap finish. It moves the item from x 30 to 0, and the drag below starts from
        // there.
        idleFor(400);
        heard.clear();

        touch(MotionEvent.ACTION_DOWN, 35, 65);
        // The move is +200 in x and ten screen heights in y. So x becomes 0 + 200, while y,
        // starting from 60, overshoots any screen and is clamped to the bottom edge, screenHeight
        // - 40.
        touch(MotionEvent.ACTION_MOVE, 235, 65 + 10 * screenHeight);
        assertEquals(200, item.getX()); // the tap's snap left it at x 0
        assertEquals(screenHeight - SIZE, item.getY());
        touch(MotionEvent.ACTION_UP, 235, 65 + 10 * screenHeight);
        // One move event gives one drag report, and releasing at x 200 reports position true, the
        // right edge. There is no move report yet; the test expects it only once the snap has run.
        assertEquals(List.of("drag", "position true"), heard);
        idleFor(400);
        assertEquals(screenWidth - SIZE, item.getX());
        assertEquals(screenWidth - SIZE, ((WindowManager.LayoutParams) view.getLayoutParams()).x);
        // After the snap, x is screenWidth - 40 both in getX and in the window's LayoutParams, and
        // the move listener reports the final x and y.
        assertEquals(List.of("drag", "position true", "move " + (screenWidth - SIZE) + "," + (screenHeight - SIZE)), heard);

        // A drag of -250 from the right edge leaves x at screenWidth - 290, and the test expects
        // it to snap back to the left edge at 0.
        touch(MotionEvent.ACTION_DOWN, 300, 100);
        touch(MotionEvent.ACTION_MOVE, 50, 100);
        touch(MotionEvent.ACTION_UP, 50, 100);
        idleFor(400);
        assertEquals(0, item.getX());
    }

    @Test
    public void mode4ReturnsToItsTargetAndMode1IsNotDraggable() {
        // In mode 4, a +100,+100 drag from 30,60 ends at 130,160, and after release the item goes
        // back to the target 100,120 instead of to an edge.
        DraggableFloatingItem item = config(4).build();
        item.onDocked();
        touch(MotionEvent.ACTION_DOWN, 35, 65);
        touch(MotionEvent.ACTION_MOVE, 135, 165);
        touch(MotionEvent.ACTION_UP, 135, 165);
        idleFor(400);
        assertEquals(100, item.getX());
        assertEquals(120, item.getY());
        // The next item reuses the same view, so this one is released first to take the view out
        // of its window.
        item.release();

        DraggableFloatingItem fixed = config(1).build();
        fixed.onDocked();
        touch(MotionEvent.ACTION_DOWN, 35, 65);
        touch(MotionEvent.ACTION_MOVE, 135, 165);
        // Mode 1 ignores the move, so the item stays at its start, 30,60.
        assertEquals(30, fixed.getX());
        assertEquals(60, fixed.getY());
    }

    @Test
    public void leftAloneItHidesHalfOffTheEdgeAndFadesATapBringsItBack() {
        DraggableFloatingItem item = config(3).build();
        item.onDocked();
        // Left alone for 3700 ms with autoHide off, the item ends half off the left edge: x is -40
        // / 2 = -20 and alpha is 0.5.
        idleFor(3000 + 700);
        assertEquals(-SIZE / 2, item.getX());
        assertEquals(0.5f, view.getAlpha(), 0.01f);

        heard.clear();
        // At x -20, only screen x 0 to 20 of the item is visible, so the tap lands at x 5. The
        // test expects it to bring the item back to x 0 and full alpha without reporting a click.
        touch(MotionEvent.ACTION_DOWN, 5, 65);
        touch(MotionEvent.ACTION_UP, 5, 65);
        idleFor(400);
        assertEquals(0, item.getX());
        assertEquals(1f, view.getAlpha(), 0.01f);
        assertFalse(heard.contains("click"));

        // After hideWithEdge, a USER_PRESENT broadcast must not show the item; only onDocked does.
        // Broadcasts are delivered through the main looper, hence the idle() after each send.
        item.hideWithEdge();
        assertEquals(View.INVISIBLE, view.getVisibility());
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, view.getVisibility());
        item.onDocked();
        assertEquals(View.VISIBLE, view.getVisibility());
        // SCREEN_OFF hides a shown item, and USER_PRESENT then shows it again.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, view.getVisibility());
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.getVisibility());

        // with edge docking, an item never snapped to an edge hides at the nearer side
        item.release();
        ScreenUtils.edgeDocking = true;
        DraggableFloatingItem docking = config(3).build();
        docking.clearEdgeState();
        docking.onDocked();
        idleFor(3000 + 700);
        assertEquals(-SIZE / 2, docking.getX());
        assertEquals(0.5f, view.getAlpha(), 0.01f);
    }

    @Test
    public void releaseRemovesTheWindowAndNoTimerClicksAfter() {
        ScreenUtils.autoHide = true;
        DraggableFloatingItem item = config(3).build();
        item.onDocked();
        heard.clear();
        item.release();
        assertFalse(inWindow());
        // 6000 ms is past the 5100 ms after which the item below reports a click on its own, so a
        // timer that outlived release would show up in heard.
        idleFor(6000);
        assertEquals(List.of(), heard);
        // A released item no longer reacts to SCREEN_OFF, so the view stays visible.
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, view.getVisibility());

        DraggableFloatingItem clicking = config(3).build();
        clicking.onDocked();
        heard.clear();
        // With autoHide on and no touch at all, the test expects exactly one click within 5100 ms
        // and no position or move reports.
        idleFor(5100);
        assertEquals(List.of("click"), heard);
        clicking.release();

        // nor does the snap timer move an item released before it ran
        ScreenUtils.autoHide = false;
        DraggableFloatingItem snapping = config(3).build();
        snapping.onDocked();
        snapping.release();
        idleFor(3000 + 700);
        // Released before the 3700 ms wait, the item keeps its start x of 30 instead of hiding at
        // -20.
        assertEquals(30, snapping.getX());
    }
}
