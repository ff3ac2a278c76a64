/*
 * Returns the current process's name, from the platform on newer Android and otherwise from the
 * kernel's command line for this process.
 */
package jaldalix.common.host;

import android.app.Application;
import android.os.Build;

import java.io.FileInputStream;

/**
 * The current process.
 */
public class ProcessUtil {

    /**
     * The current process's name, or "" when it cannot be read.
     */
    public static String getProcessName() {
        // Application.getProcessName exists from API 28; /proc/self/cmdline covers the rest.
        String name = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
        if (name != null && !name.isEmpty()) {
            return name;
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            // cmdline holds NUL-separated arguments; the first, cut at its NUL within 256 bytes,
            // is the name. A read of -1 gives a length of 0 and so an empty name.
            int length = in.read(buffer);
            int end = 0;
            while (end < Math.max(length, 0) && buffer[end] != 0) {
                end++;
            }
            return new String(buffer, 0, end);
        } catch (Exception e) {
            return "";
        }
    }
}
