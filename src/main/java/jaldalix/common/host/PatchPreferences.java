/*
 * Holds the process-wide SharedPreferences that PatchManager and PatchRescuer read directly, so
 * tryToGetSp must succeed before either is used.
 */
package jaldalix.common.host;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences that record the patches and the rescue's launch count.
 */
public class PatchPreferences {
    static final String NAME = "frankie_patch_sp";
    static volatile SharedPreferences sp;

    /**
     * Loads the preferences once; false when they cannot be had.
     */
    public static boolean tryToGetSp(Context context) {
        // Loaded once; later calls keep the first instance and ignore their context.
        if (sp == null) {
            try {
                sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
            } catch (Throwable e) {
                return false;
            }
        }
        return sp != null;
    }

    /**
     * Reads the file again if another process has written it since it was loaded: Android keeps
     * one instance per process and does not reload it by itself.
     */
    static void reload(Context context) {
        // Replaces the shared instance, so later reads in PatchManager see the other process's
        // records.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS);
    }
}
