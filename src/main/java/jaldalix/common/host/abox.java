package jaldalix.common.host;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that hands each message to its owner.
 */
public class abox extends Handler {

    public interface ab {
        void handleMsg(Message msg);
    }

    private final ab owner;

    public abox(Looper looper, ab owner) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.handleMsg(msg);
    }
}
