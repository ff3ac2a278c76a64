/*
 * Counts launches in the preferences and clears every patch through PatchManager once
 * MAX_FAILED_LAUNCHES counted launches ended before their reset ran. PatchPreferences.tryToGetSp
 * must have succeeded first, since sp is read directly.
 */
package jaldalix.common.host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The rescue: when the app keeps dying soon after it starts with patches, the patches go.
 * countLaunch counts a launch and forgets it once the app has run for SAFE_MILLIS; rescueIfNeed
 * checks the launches that never got that far, and at MAX_FAILED_LAUNCHES removes every patch.
 */
public class PatchRescuer {
    private static final String TAG = "Frankie";
    static final String KEY_FAILED_LAUNCHES = "failed_launches";
    static final int MAX_FAILED_LAUNCHES = 3;
    static final long SAFE_MILLIS = 10_000L;

    private static volatile PatchRescuer instance;
    private final Context context;

    private PatchRescuer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PatchRescuer getInstance(Context context) {
        if (instance == null) {
            synchronized (PatchRescuer.class) {
                if (instance == null) {
                    instance = new PatchRescuer(context);
                }
            }
        }
        return instance;
    }

    /**
     * Removes every patch when too many launches in a row ended early.
     */
    public void rescueIfNeed() {
        // Example: three counted launches that each ended within ten seconds leave 3, which
        // reaches the limit.
        int failed = PatchPreferences.sp.getInt(KEY_FAILED_LAUNCHES, 0);
        if (failed >= MAX_FAILED_LAUNCHES) {
            Log.w(TAG, "rescue: " + failed + " launches ended early, removing patches");
            PatchManager.getInstance(context).clear();
            // Zeroed after the clear so the unpatched app starts counting afresh.
            PatchPreferences.sp.edit().putInt(KEY_FAILED_LAUNCHES, 0).commit();
        }
    }

    /**
     * Counts this launch as failed until it has run for SAFE_MILLIS.
     */
    public void countLaunch() {
        PatchPreferences.sp.edit().putInt(KEY_FAILED_LAUNCHES, PatchPreferences.sp.getInt(KEY_FAILED_LAUNCHES, 0) + 1).commit();
        // The reset runs on the main looper after SAFE_MILLIS only if the process is still alive
        // then. It zeroes the count rather than decrementing, so one healthy run erases earlier
        // failures.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PatchPreferences.sp.edit().putInt(KEY_FAILED_LAUNCHES, 0).commit();
            }
        }, SAFE_MILLIS);
    }
}
