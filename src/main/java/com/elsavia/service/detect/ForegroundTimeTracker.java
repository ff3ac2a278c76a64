/*
 * Measures how long the app's activities stay in the foreground and hands the totals to a
 * DetectListener. As a registered lifecycle callback, it opens a record when an activity resumes
 * and closes it on pause, adding the elapsed time to foregroundMillis and a
 * "name:duration:firstSeen|" entry to pageRecords. onTick closes and reopens the current record so
 * long visits are reported in slices. The first counted activity starts the Detector through
 * startReporting; when activityCount falls back to zero, the last slice is reported and all state
 * is reset.
 */
package com.elsavia.service.detect;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.SparseArray;

import com.elsavia.tool.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class ForegroundTimeTracker implements Application.ActivityLifecycleCallbacks, Detector.Callback, TimerHandler.Callback {
    /**
     * Foreground milliseconds collected since the last reportSession.
     */
    private long foregroundMillis;
    private long sessionStartTime = 0;
    /**
     * Entries for the same slices as foregroundMillis, cleared together with it after each report.
     */
    private StringBuffer pageRecords;
    public TimerHandler timerHandler;
    /**
     * Hash of the most recently resumed activity; onTick slices this activity's time.
     */
    public volatile int currentActivityId = 0;
    /**
     * Keeps startReporting from starting the Detector more than once until reset.
     */
    private volatile boolean reporting = false;
    private Context context;
    private Detector detector;
    /**
     * Incremented when an activity is created, or first seen at resume, and decremented on
     * destroy; zero means the app went to the background.
     */
    public int activityCount = 0;
    public DetectListener callback;
    private long appStartTime = 0;
    /**
     * Keys already counted, so each activity is counted once whether it is first seen at create or
     * at resume.
     */
    private List<String> activityIds = new ArrayList<String>();
    /**
     * Open records keyed by activity hashCode, present from resume until pause or tick.
     */
    private SparseArray<ActivityRecord> activityRecords = new SparseArray<ActivityRecord>();

    public ForegroundTimeTracker(Application application) {
        appStartTime = System.currentTimeMillis();
        this.context = application.getApplicationContext();
        detector = new Detector(context);
        timerHandler = new TimerHandler(Looper.getMainLooper(), this);
        application.registerActivityLifecycleCallbacks(this);
        // reset leaves appStartTime alone; startReporting falls back to it when the first activity
        // was seen only at resume.
        reset();
    }

    private void reset() {
        currentActivityId = 0;
        activityRecords.clear();
        activityIds.clear();
        resetSession();
        reporting = false;
        sessionStartTime = 0;
    }

    private void resetSession() {
        foregroundMillis = 0;
        pageRecords = new StringBuffer();
    }

    private void reportSession() {
        if (callback != null && foregroundMillis > 0) {
            callback.onForegroundTime(foregroundMillis, sessionStartTime, pageRecords.toString());
        }
        resetSession();
    }

    /**
     * @param activityHash Activity 的hashcode
     * @param readd        记录后重新放进去
     * @return 是否记录了时长
     */
    public final boolean closeActivityRecord(int activityHash, boolean readd) {
        long now = System.currentTimeMillis();
        ActivityRecord activityRecord = activityRecords.get(activityHash);
        // A record whose resumeTime is not strictly before now stays open, so a close in the same
        // millisecond as the resume records nothing and returns false.
        if (activityRecord != null && activityRecord.resumeTime < now) {
            activityRecords.remove(activityHash);
            if (readd) {
                // The fresh record keeps firstSeenTime and starts at now, so the next slice counts
                // only later time. Example: resume at 1000 and tick at 61000 give duration 60000,
                // entry "Main:60000:1000|", and a new record with resumeTime 61000.
                activityRecords.append(activityHash, new ActivityRecord(activityRecord.activityName, activityRecord.resumeCount + 1, activityRecord.firstSeenTime, now));
            }
            long duration = (now - activityRecord.resumeTime);
            foregroundMillis += duration;
            pageRecords.append(activityRecord.activityName).append(":").append(duration).append(":").append(activityRecord.firstSeenTime).append("|");
            return true;
        }
        return false;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        String key = String.valueOf(activity.hashCode());
        if (!activityIds.contains(key)) {
            activityIds.add(key);
        }
        countActivityStart(false);
    }

    private void countActivityStart(boolean resumed) {
        // Only the first activity starts reporting; if it was first seen at resume, isFirst is
        // false and the session start falls back to appStartTime.
        if (activityCount == 0) startReporting(true, !resumed);
        activityCount++;
        LogUtil.log("onActivityCreated: " + activityCount);
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        long now = System.currentTimeMillis();
        currentActivityId = activity.hashCode();
        String key = String.valueOf(activity.hashCode());
        if (!activityIds.contains(key)) {
            activityIds.add(key);
            countActivityStart(true);
        }
        // Replaces any open record for the same activity; firstSeenTime and resumeTime both start
        // at now.
        activityRecords.append(currentActivityId, new ActivityRecord(activity.getClass().getName(), 0, now, now));
        // 启动计时器
        if (!timerHandler.running) {
            LogUtil.log("TimerHandler", "start");
            timerHandler.running = true;
            timerHandler.sendEmptyMessageDelayed(1, timerHandler.interval);
        }
        LogUtil.log("onActivityResumed: " + activityRecords.size());
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // With readd false the record is dropped, so a tick finds nothing to close for this
        // activity.
        closeActivityRecord(activity.hashCode(), false);
        LogUtil.log("onActivityPaused: " + activityRecords.size());
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        activityIds.remove(String.valueOf(activity.hashCode()));
        activityCount--;
        if (activityCount == 0) onAppBackground();
        LogUtil.log("onActivityDestroyed: " + activityCount);
    }

    @Override
    public final void onDetectResult(long foregroundMillis, boolean isFirst, boolean isLast) {
        if (callback != null) {
            callback.onDetectResult(foregroundMillis, isFirst, isLast);
        }
    }

    @Override
    public final void onTick() {
        // Closing with readd keeps timing the current activity; if nothing could be closed, the
        // timer stops. reportSession always clears the slice but calls back only when time was
        // collected.
        if (!closeActivityRecord(currentActivityId, true)) timerHandler.stop();
        reportSession();
    }

    public final void onAppBackground() {
        timerHandler.stop();
        // The collected time is reported before reset clears the records, keys and counters.
        reportSession();
        reset();
    }

    void startReporting(boolean checkPermissions, boolean isFirst) {
        if (reporting) return;
        // Set once per reset, even if the permission check below fails, so a later call reuses the
        // same start.
        if (sessionStartTime == 0) {
            sessionStartTime = isFirst ? System.currentTimeMillis() : appStartTime;
        }
        // Without READ_PHONE_STATE on API 23+, reporting stays false, so a later call such as
        // StartReportingRunnable's, which skips the check, can still start the Detector.
        if (checkPermissions && !hasPhoneStatePermission()) return;
        reporting = true;
        detector.start(sessionStartTime, this);
    }

    private boolean hasPhoneStatePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * resumeCount counts the slices made by readd, firstSeenTime stays fixed across slices, and
     * resumeTime marks where the current slice began.
     */
    final class ActivityRecord {
        int resumeCount;
        long firstSeenTime;
        long resumeTime;
        String activityName;
        public ActivityRecord(String activityName, int resumeCount, long firstSeenTime, long resumeTime) {
            this.activityName = activityName;
            this.resumeCount = resumeCount;
            this.firstSeenTime = firstSeenTime;
            this.resumeTime = resumeTime;
        }
    }
}
