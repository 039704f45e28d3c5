/*
 * Keeps one process-wide ordered list of TaskListener objects in which only the head is started:
 * add() starts a listener only when the list was empty, and remove() starts whichever listener
 * moves into the removed index.
 */
package com.talnoza.imkit.http.queue;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs listeners one after another: only the first one is started, and removing a
 * listener starts the one behind it.
 */
public class TaskQueue {

    private static TaskQueue instance;
    private List<TaskListener> listeners = new ArrayList<>();

    /**
     * The second null check inside the lock stops two racing threads from each creating an
     * instance.
     */
    public static TaskQueue getInstance() {
        if (instance == null) {
            synchronized (TaskQueue.class) {
                if (instance == null) {
                    instance = new TaskQueue();
                }
            }
        }
        return instance;
    }

    public synchronized void add(TaskListener listener) {
        if (listeners.isEmpty()) {
            listeners.add(listener);
            listener.onStart();
        } else {
            listeners.add(listener);
        }
    }

    public synchronized void remove(TaskListener listener) {
        int removePosition = listeners.indexOf(listener);
        int listenersSize = listeners.size();
        if (listenersSize>0 && removePosition >= 0){
            if (listenersSize == 1) {
                listeners.remove(removePosition);
            } else {
                listeners.remove(removePosition);
                // Removing index 0 of three starts the new head, while removing the last index
                // starts nothing.
                if (removePosition < listeners.size()) {
                    listeners.get(removePosition).onStart();
                }
            }
        }
    }

    public interface TaskListener {
        void onStart();

        void onPause();

        void onFinish();
    }
}
