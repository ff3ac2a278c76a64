/*
 * Keeps at most one PatchMonitor per app id and forwards every patch result to all of them.
 */
package jaldalix.common.host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The patch monitors, one per app id.
 */
public class PatchMonitors {
    private static final Map<Long, PatchMonitor> monitors = new ConcurrentHashMap<>();

    public static void setPatchMonitor(long appId, PatchMonitor monitor) {
        // A null monitor unregisters that app id.
        if (monitor == null) {
            monitors.remove(appId);
        } else {
            monitors.put(appId, monitor);
        }
    }

    static void report(String patch, boolean success) {
        // The ConcurrentHashMap's values view can be iterated while monitors change.
        for (PatchMonitor monitor : monitors.values()) {
            monitor.onPatchResult(patch, success);
        }
    }
}
