package jaldalix.common.host;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * In a sub-process: when the main process has applied new patches, load them here too.
 */
public class abqk extends ContentObserver {

    public abqk(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange) {
        abpt manager = abpt.instance;
        if (manager != null) {
            abqn.reload(manager.context);
            manager.cZ();
        }
    }
}
