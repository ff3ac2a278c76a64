package jaldalix.common.host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The patch monitors, one per app id.
 */
public class abrt {
    private static final Map<Long, abrq> monitors = new ConcurrentHashMap<>();

    public static void a(long appId, abrq monitor) {
        if (monitor == null) {
            monitors.remove(appId);
        } else {
            monitors.put(appId, monitor);
        }
    }

    static void report(String patch, boolean success) {
        for (abrq monitor : monitors.values()) {
            monitor.onPatchResult(patch, success);
        }
    }
}
