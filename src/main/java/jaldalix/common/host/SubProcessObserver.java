/*
 * Reloads the preferences and replays the recorded patches when PatchManager announces a change.
 */
package jaldalix.common.host;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * In a sub-process: when the main process has applied new patches, load them here too.
 */
public class SubProcessObserver extends ContentObserver {

    public SubProcessObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        PatchManager manager = PatchManager.instance;
        // Ignored where no manager was ever created; reloading first lets loadLocalPatch see
        // records another process wrote.
        if (manager != null) {
            PatchPreferences.reload(manager.context);
            manager.loadLocalPatch();
        }
    }
}
