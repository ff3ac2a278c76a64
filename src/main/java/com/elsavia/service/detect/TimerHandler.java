/*
 * Repeating tick driven by delayed messages on the given looper. Ticks happen only while running
 * is true and message 1 has been sent. stop clears the flag and drops queued ticks.
 */
package com.elsavia.service.detect;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Ticks every interval while running: message 1 calls onTick and queues the next tick.
 */
public class TimerHandler extends Handler {

    public interface Callback {
        void onTick();
    }

    private final Callback callback;
    /**
     * Volatile, so a stop from another thread is seen on the looper thread.
     */
    public volatile boolean running;
    /**
     * Delay in ms between ticks; a change applies from the next tick queued.
     */
    public long interval = 30_000L;

    public TimerHandler(Looper looper, Callback callback) {
        super(looper);
        this.callback = callback;
    }

    public void stop() {
        running = false;
        removeMessages(1);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && running) {
            callback.onTick();
            // Checked again, so an onTick that calls stop ends the chain instead of queuing
            // another tick.
            if (running) {
                sendEmptyMessageDelayed(1, interval);
            }
        }
    }
}
