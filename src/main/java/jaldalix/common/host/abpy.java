package jaldalix.common.host;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The rescue: when the app keeps dying soon after it starts with patches, the patches go.
 * cY counts a launch and forgets it once the app has run for SAFE_MILLIS; cU checks the launches
 * that never got that far, and at MAX_FAILED_LAUNCHES removes every patch.
 */
public class abpy {
    private static final String TAG = "Frankie";
    static final String KEY_FAILED_LAUNCHES = "failed_launches";
    static final int MAX_FAILED_LAUNCHES = 3;
    static final long SAFE_MILLIS = 10_000L;

    private static volatile abpy instance;
    private final Context context;

    private abpy(Context context) {
        this.context = context.getApplicationContext();
    }

    public static abpy V(Context context) {
        if (instance == null) {
            synchronized (abpy.class) {
                if (instance == null) {
                    instance = new abpy(context);
                }
            }
        }
        return instance;
    }

    /**
     * Removes every patch when too many launches in a row ended early.
     */
    public void cU() {
        int failed = abqn.sp.getInt(KEY_FAILED_LAUNCHES, 0);
        if (failed >= MAX_FAILED_LAUNCHES) {
            Log.w(TAG, "rescue: " + failed + " launches ended early, removing patches");
            abpt.W(context).clear();
            abqn.sp.edit().putInt(KEY_FAILED_LAUNCHES, 0).commit();
        }
    }

    /**
     * Counts this launch as failed until it has run for SAFE_MILLIS.
     */
    public void cY() {
        abqn.sp.edit().putInt(KEY_FAILED_LAUNCHES, abqn.sp.getInt(KEY_FAILED_LAUNCHES, 0) + 1).commit();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                abqn.sp.edit().putInt(KEY_FAILED_LAUNCHES, 0).commit();
            }
        }, SAFE_MILLIS);
    }
}
