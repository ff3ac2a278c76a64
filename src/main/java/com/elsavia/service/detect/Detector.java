/*
 * Counts foreground time on the main looper. start seeds the total with the wall-clock time since
 * the session began, then a repeating check adds the monotonic time of each interval in which the
 * process is found in the foreground. start and the check runnable share the callback, total and
 * timestamp fields. The check always runs on the main thread, while start runs on its caller's
 * thread.
 */
package com.elsavia.service.detect;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;

import com.elsavia.tool.LogUtil;

import java.util.List;

/**
 * Measures how long the app's process stays in the foreground during a session. start reports at
 * once (isFirst) with the time since the session started, then checks the process every
 * INTERVAL and reports the foreground time so far; the first check that finds the process no
 * longer in the foreground reports for the last time (isLast) and stops.
 */
public class Detector {

    public interface Callback {
        void onDetectResult(long foregroundMillis, boolean isFirst, boolean isLast);
    }

    /**
     * One minute, in ms, between checks.
     */
    static final long INTERVAL = 60_000L;

    private final Context context;
    /**
     * Bound to the main looper, so check runs on the main thread whatever thread calls start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Callback callback;
    /**
     * Running total in ms: the seed from start plus each interval found in the foreground.
     */
    private long foregroundMillis;
    /**
     * The elapsedRealtime of the previous check or of start, unaffected by changes to the wall
     * clock.
     */
    private long lastCheck;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.elapsedRealtime();
            boolean foreground = isForeground();
            if (foreground) {
                // The whole interval counts when the process is in the foreground at check time.
                // For example, checks at 60000 and 120000 ms add 60000.
                foregroundMillis += now - lastCheck;
            }
            lastCheck = now;
            // Reports on every check. When the process is not in the foreground, isLast is true
            // and no further check is posted, so this is the final report, and that last interval
            // is not added.
            callback.onDetectResult(foregroundMillis, false, !foreground);
            if (foreground) {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public Detector(Context context) {
        this.context = context;
    }

    /**
     * Begins a new measurement; one still running for an earlier session ends here.
     */
    public void start(long sessionStartTime, Callback callback) {
        // Drops a pending check from an earlier start, so only one chain of checks runs.
        handler.removeCallbacks(check);
        this.callback = callback;
        lastCheck = SystemClock.elapsedRealtime();
        // A sessionStartTime in the future gives 0 rather than a negative value. A session that
        // started 90000 ms ago seeds 90000.
        foregroundMillis = Math.max(0, System.currentTimeMillis() - sessionStartTime);
        LogUtil.log("Detector", "start, session " + sessionStartTime);
        // The first report fires synchronously on the caller's thread, before any check.
        callback.onDetectResult(foregroundMillis, true, false);
        handler.postDelayed(check, INTERVAL);
    }

    private boolean isForeground() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list may be null; then, as when this pid is absent, the process counts as not in the
        // foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    // Only IMPORTANCE_FOREGROUND counts; a visible or lower importance reads as
                    // background.
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
}
