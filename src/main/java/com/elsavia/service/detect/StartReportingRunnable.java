/*
 * Starts the tracker's reporting without the phone-state permission check, treating the session as
 * first.
 */
package com.elsavia.service.detect;

public final class StartReportingRunnable implements Runnable {
    final ForegroundTimeTracker tracker;

    public StartReportingRunnable(ForegroundTimeTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        tracker.startReporting(false, true);
    }
}
