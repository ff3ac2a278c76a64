package com.elsavia.service.detect;

/**
 * Hears what ForegroundTimeTracker measures.
 */
public interface DetectListener {

    /**
     * Foreground time since the last report, the session's start, and the pages behind it as
     * "name:duration:firstSeen|" records.
     */
    void onForegroundTime(long foregroundMillis, long sessionStartTime, String pageRecords);

    /**
     * The Detector's result: the session's foreground time so far, whether it is the first result
     * of the session and whether it is the last.
     */
    void onDetectResult(long foregroundMillis, boolean isFirst, boolean isLast);
}
