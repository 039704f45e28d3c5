/*
 * Keeps one shared instance that cancels every pending task on the IM client's task timer.
 */
package com.talnoza.imkit.task;

import android.content.Context;

import com.talnoza.imkit.chat.ImClient;

/**
 * 取消所有等待应答的任务 (断开/退出登录时)
 */
public class TaskManager {
    private static TaskManager instance;

    private TaskManager() {
    }

    /**
     * Synchronized, so concurrent first calls still create a single instance. The context argument
     * is not stored.
     */
    public static synchronized TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    /**
     * Every task still on the task timer is cancelled: it leaves the timer and the task pool, and its
     * callback gets no timeout.
     */
    public void cancelAll() {
        for (TaskListener task : ImClient.getInstance().getTaskTimer().getTasks()) {
            task.onCancel();
        }
    }
}
