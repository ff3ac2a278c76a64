/*
 * Drives DraggableFloatingItem from outside its package, using an 80×80 ImageView as the item.
 * show builds the item through FloatingItemSettings.Config at (30, 60), with listeners that log
 * clicks, position and move callbacks into heard. touch sends events with raw screen coordinates
 * shifted into the item's window. The tests check that a tap clicks once but neither a drag nor
 * the tap that brings a hidden item back does. They also check that release removes the view from
 * the window manager and silences it, and that in modes 0 and 1 a tap is one platform click.
 */
package com.ys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ys.floatingitem.DraggableFloatingItem;
import com.ys.floatingitem.FloatingItemSettings;
import com.ys.floatingitem.ScreenUtils;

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

/** The floating item as an app outside its package uses it: a single ImageView as the item. */
@RunWith(RobolectricTestRunner.class)
public class FloatingItemCallerTest {

    private Activity activity;
    private ImageView view;
    private DraggableFloatingItem item;
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        // Static switches, reset before each test so a value set elsewhere cannot carry over.
        ScreenUtils.autoHide = false;
        ScreenUtils.edgeDocking = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ImageView(activity);
        view.setMinimumWidth(80);
        view.setMinimumHeight(80);
        // Laid out by hand so the view already has 80×80 bounds before the item wraps it.
        view.layout(0, 0, 80, 80);
    }

    private void show(int mode) {
        FloatingItemSettings.Config config = new FloatingItemSettings.Config();
        config.context = activity;
        config.view = view;
        config.mode = mode;
        config.startX = 30;
        config.startY = 60;
        config.clickListener = v -> heard.add("click");
        config.positionListener = (v, right) -> heard.add("position " + right);
        config.moveListener = (x, y) -> heard.add("move " + x + "," + y);
        item = config.build();
        // onDocked settles the start position, then heard is cleared so each test sees only its
        // own callbacks.
        item.onDocked();
        heard.clear();
    }

    /** A finger at a screen position; the view sees it relative to the item's window. */
    private void touch(int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        // Converts screen to view coordinates: with the item at (30, 60), a finger at (70, 100)
        // lands at (40, 40) in the view.
        event.setLocation(rawX - item.getX(), rawY - item.getY());
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(float rawX, float rawY) {
        touch(MotionEvent.ACTION_DOWN, rawX, rawY);
        touch(MotionEvent.ACTION_UP, rawX, rawY);
        // 400 ms of looper time lets delayed click and position callbacks run before the asserts.
        idleFor(400);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean inWindow() {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().contains(view);
    }

    @Test
    public void aTapClicksOnceADragAndTheTapThatBringsItBackDoNotAndTheCallerReleasesIt() {
        show(3);
        tap(70, 100);
        // One click, then a position callback with false, then a move to x 0 with y kept at 60.
        assertEquals(List.of("click", "position false", "move 0,60"), heard);

        heard.clear();
        touch(MotionEvent.ACTION_DOWN, 40, 100);
        // Moves in 5-pixel steps from 40 to 140 so the motion counts as a drag, which produces no
        // click.
        for (int x = 45; x <= 140; x += 5) {
            touch(MotionEvent.ACTION_MOVE, x, 100);
        }
        touch(MotionEvent.ACTION_UP, 140, 100);
        idleFor(400);
        assertEquals(List.of("position false", "move 0,60"), heard);

        idleFor(3000 + 700);
        // After 3.7 s idle the item sits at x -40, half of its 80-pixel width past the left edge.
        assertEquals(-40, item.getX());
        heard.clear();
        // Tapping the tucked item returns it to x 0 without producing a click.
        tap(10, 100);
        assertEquals(0, item.getX());
        assertFalse(heard.contains("click"));

        assertTrue(inWindow());
        FloatingItemSettings.release(item);
        assertFalse(inWindow());
        heard.clear();
        activity.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // After release, a screen-off broadcast and six seconds of idle change neither the view's
        // visibility nor heard.
        idleFor(6000);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(List.of(), heard);
    }

    @Test
    public void withoutATouchHandlerATapIsOnePlatformClick() {
        // Each mode gets a fresh item; release between rounds so the next show starts with the
        // view out of the window.
        for (int mode : new int[]{0, 1}) {
            show(mode);
            tap(70, 100);
            assertEquals("mode " + mode, List.of("click"), heard);
            FloatingItemSettings.release(item);
        }
    }
}
