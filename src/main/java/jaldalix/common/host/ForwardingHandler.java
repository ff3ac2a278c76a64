/*
 * A Handler bound to the given Looper that passes every message to a Receiver, so the owner need
 * not subclass Handler; messages run on that Looper's thread.
 */
package jaldalix.common.host;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A Handler that hands each message to its owner.
 */
public class ForwardingHandler extends Handler {

    public interface Receiver {
        void handleMsg(Message msg);
    }

    private final Receiver owner;

    public ForwardingHandler(Looper looper, Receiver owner) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.handleMsg(msg);
    }
}
