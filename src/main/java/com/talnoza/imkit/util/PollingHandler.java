/*
 * A Handler that repeatedly re-sends one empty message to itself while a caller-supplied Condition
 * holds. start stores the delay, clears any pending message and posts the first one. Each delivery
 * re-posts after the same delay, but only when loop is true and the condition is satisfied. stop
 * removes the pending message, and canContinue reports whether none is pending.
 */
package com.talnoza.imkit.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PollingHandler extends Handler {
    public PollingHandler(Looper looper, Condition condition, boolean loop) {
        super(looper);
        this.condition = condition;
        this.id = nextId();
        this.loop = loop;
    }

    private final int id;
    private final boolean loop;
    private final Condition condition;
    private long delay = 0;

    private static final int MAX_ID = 8192;
    private static int lastId = 0;

    public interface Condition {
        boolean isSatisfied();
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * object.
     */
    public PollingHandler(Condition condition, boolean loop) {
        super();
        this.condition = condition;
        this.id = nextId();
        this.loop = loop;
    }

    /**
     * Ids cycle through 1 to 8192: once 8192 has been handed out, the counter resets and the next
     * id is 1 again.
     */
    private static int nextId() {
        if (lastId >= MAX_ID) {
            lastId = 0;
        }
        return ++lastId;
    }

    @Override
    protected void finalize() throws Throwable {
        stop();
        super.finalize();
    }

    @Override
    public void handleMessage(Message msg) {
        // When the condition is false, nothing is re-posted and polling stays stopped until start
        // is called again.
        if (msg.what == id && this.condition != null && this.condition.isSatisfied() && this.loop) {
            sendEmptyMessageDelayed(id, this.delay);
        }
    }

    public void start(long delay) {
        this.delay = delay;
        // Clearing first means a repeated start leaves exactly one pending message instead of
        // adding a second one.
        stop();
        sendEmptyMessageDelayed(id, delay);
    }

    public void stop() {
        removeMessages(id);
    }

    public boolean canContinue() {
        return !hasMessages(id);
    }
}
