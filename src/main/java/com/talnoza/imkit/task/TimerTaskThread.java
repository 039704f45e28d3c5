/*
 * Runs one background thread that ticks registered tasks. Once a second it calls onStart on each
 * TaskListener in insertion order while holding its own monitor. It waits on that monitor while no
 * task is registered. addTask wakes it, removeTask and getTasks take the same lock, and shutdown
 * ends the loop.
 */
package com.talnoza.imkit.task;

import com.talnoza.comm.log.Logger;

import java.util.Collection;
import java.util.LinkedHashMap;

public class TimerTaskThread extends Thread {
    private static final String TAG = "TimerThreadTask";
    /**
     * Keeps insertion order; adding an existing taskId replaces its listener and keeps its place.
     */
    private LinkedHashMap<String, TaskListener> tasks = new LinkedHashMap<>(30);
    private volatile boolean waiting = false;
    private boolean running = true;

    public TimerTaskThread() {
        setName("timer_task_thread");
    }

    public synchronized void addTask(String taskId, TaskListener taskListener) {
        tasks.put(taskId, taskListener);
        // notify is needed only when the thread is waiting on an empty map; waiting is cleared so
        // that later adds do not notify again.
        if (waiting) {
            this.notify();
            waiting = false;
        }
    }

    /**
     * A copy of the registered tasks, safe to walk while tasks leave the timer.
     */
    public synchronized java.util.List<TaskListener> getTasks() {
        return new java.util.ArrayList<>(tasks.values());
    }

    public synchronized void removeTask(String taskId) {
        Logger.warn(TAG, ",是否包含此任务:" + (tasks.get(taskId) != null));
        TaskListener task = tasks.remove(taskId);
        Logger.warn(TAG, "是否移除task成功 :" + (task != null) + "," + task);
    }

    @Override
    public void run() {
        while (running) {
            try {
                synchronized (this) {
                    if (tasks.isEmpty()) {
                        waiting = true;
                        this.wait();
                    }
                    Collection<TaskListener> values = tasks.values();
                    for (TaskListener taskListener : values) {
                        executeTask(taskListener);
                    }
                }
                // The sleep is outside the lock, so addTask and removeTask can run between ticks.
                sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void executeTask(TaskListener taskListener) {
        taskListener.onStart();
    }

    /**
     * 关闭时使用
     */
    public synchronized void shutdown() {
        try {
            this.running = false;
            this.tasks.clear();
            interrupt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
