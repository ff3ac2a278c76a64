/*
 * Tests ForegroundTimeTracker with Robolectric. setUp marks this process as foreground in the
 * shadow ActivityManager, builds the tracker on the application and swaps in a callback that
 * records each onForegroundTime and onDetectResult call as a space-joined string. The tests drive
 * activity lifecycles and looper time to check periodic and final foreground reports. They also
 * check that detection runs only with READ_PHONE_STATE or after StartReportingRunnable, and that a
 * new first activity starts a new session. The tracker measures wall-clock time, so short real
 * sleeps are mixed with fake looper time.
 */
package com.elsavia.service.detect;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForegroundTimeTrackerTest {

    private Application app;
    private ForegroundTimeTracker tracker;
    private final List<String> times = new ArrayList<>();
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Set before the tracker is built, so any importance check made while constructing it
        // already finds the process foreground.
        setForeground(true);
        tracker = new ForegroundTimeTracker(app);
        // Reports are appended to times and results in call order, which the list asserts depend
        // on.
        tracker.callback = new DetectListener() {
            @Override
            public void onForegroundTime(long foregroundMillis, long sessionStartTime, String pageRecords) {
                times.add(foregroundMillis + " " + sessionStartTime + " " + pageRecords);
            }

            @Override
            public void onDetectResult(long foregroundMillis, boolean isFirst, boolean isLast) {
                results.add(foregroundMillis + " " + isFirst + " " + isLast);
            }
        };
    }

    private void setForeground(boolean foreground) {
        // Only this process is listed, matched by pid and package name; IMPORTANCE_CACHED is what
        // the tests use as background.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        info.processName = app.getPackageName();
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(info));
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Checks one report: its session start, and page records whose durations add up to its time. */
    private static void assertReport(String report, long sessionStart, String... pages) {
        // A report is "millis sessionStart records", split into at most three parts. Records are
        // "page:millis", each followed by "|". For example, "10 123 A:4|A:6|" passes for start 123
        // and pages A, A, because 4 + 6 = 10.
        String[] parts = report.split(" ", 3);
        assertEquals(String.valueOf(sessionStart), parts[1]);
        String[] records = parts[2].split("\\|");
        assertEquals(report, pages.length, records.length);
        long sum = 0;
        for (int i = 0; i < pages.length; i++) {
            String[] record = records[i].split(":");
            assertEquals(pages[i], record[0]);
            sum += Long.parseLong(record[1]);
        }
        assertEquals(Long.parseLong(parts[0]), sum);
        // Java's split drops the empty piece after the trailing "|", so the length check above
        // counted only real records.
        assertTrue(parts[2].endsWith("|"));
    }

    /** The tracker times with the wall clock, which the looper's fake time does not move. */
    private static void pass(long millis) throws InterruptedException {
        Thread.sleep(millis);
    }

    @Test
    public void activitiesAreTimedAndReportedEachTickAndAtTheEnd() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String name = Activity.class.getName();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // Read right after the first activity resumes, before any report exists.
        long start = sessionStart();
        assertEquals(List.of(), times);
        pass(5);
        // 30 000 ms of looper time yields exactly one periodic report, naming the single resumed
        // activity.
        idleFor(30_000);
        assertEquals(1, times.size());
        assertReport(times.get(0), start, name);

        pass(5);
        // Pausing the first activity before the second starts gives two page records, and the
        // final report comes when the last activity is destroyed.
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        pass(5);
        second.pause().stop().destroy();
        first.stop().destroy();
        assertEquals(2, times.size());
        assertReport(times.get(1), start, name, name);
        // With no activities left the count is back to zero and the timer handler has stopped, so
        // no more ticks follow.
        assertEquals(0, tracker.activityCount);
        assertEquals(false, tracker.timerHandler.running);

        // the state was reset: the next first activity starts a new session
        Robolectric.buildActivity(Activity.class).setup();
        // A later start shows that a fresh session time is taken when the activity count rises
        // from zero again.
        assertTrue(sessionStart() > start);
    }

    /**
     * A missing field becomes an AssertionError, so tests fail cleanly without declaring a checked
     * exception.
     */
    private long sessionStart() {
        try {
            java.lang.reflect.Field field = ForegroundTimeTracker.class.getDeclaredField("sessionStartTime");
            field.setAccessible(true);
            return field.getLong(tracker);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theDetectorRunsOnlyWithThePhoneStatePermissionOrTheRunnable() {
        Robolectric.buildActivity(Activity.class).setup();
        // Without READ_PHONE_STATE, a minute of looper time produces no detect results.
        idleFor(60_000);
        assertEquals(List.of(), results);

        // Running the runnable by hand starts detection without the permission.
        new StartReportingRunnable(tracker).run();
        idleFor(60_000);
        setForeground(false);
        idleFor(60_000);
        assertEquals(3, results.size());
        long first = Long.parseLong(results.get(0).split(" ")[0]);
        assertTrue(first < 60_000);
        // The expected results are: a first one under 60 000 ms flagged first, one a minute later,
        // then a last one with the same time when the process goes background. The last result
        // therefore adds no time.
        assertEquals(List.of(first + " true false", (first + 60_000) + " false false", (first + 60_000) + " false true"), results);
    }

    @Test
    public void aNewSessionInTheSameForegroundBeginsANewMeasurement() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The first session runs and ends completely; its results are cleared so only the second
        // session's are checked.
        Robolectric.buildActivity(Activity.class).setup().pause().stop().destroy();
        idleFor(60_000);
        results.clear();

        Robolectric.buildActivity(Activity.class).setup();
        idleFor(60_000);
        assertEquals(2, results.size());
        long first = Long.parseLong(results.get(0).split(" ")[0]);
        assertTrue(first < 60_000);
        // The second session's first result is flagged first again and below a minute, so
        // measurement restarted rather than adding to the earlier foreground time.
        assertEquals(List.of(first + " true false", (first + 60_000) + " false false"), results);
    }
}
