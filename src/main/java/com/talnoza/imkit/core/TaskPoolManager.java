/*
 * Singleton registry that maps URLs to TaskListener objects in insertion order, used to look up,
 * test for and drop tasks by URL. Every method is synchronized on the one instance.
 */
package com.talnoza.imkit.core;

import android.text.TextUtils;

import com.talnoza.comm.log.Logger;
import com.talnoza.imkit.task.TaskListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 任务管理类
 */
public class TaskPoolManager {

	private static final String TAG = "IM_TaskPoolManager";

	private static TaskPoolManager instance;

	private LinkedHashMap<String, TaskListener> tasks;

	private TaskPoolManager() {
		tasks = new LinkedHashMap<String, TaskListener>(30);
		Logger.debug(TAG, "TaskPoolManager(TaskPoolManager.java:23) init ");
	}

	public static TaskPoolManager getInstance() {
		if (instance == null) {
			synchronized (TaskPoolManager.class) {
				if (instance == null) {
					instance = new TaskPoolManager();
				}
			}
		}
		return instance;
	}

	public synchronized void addTask(String url, TaskListener listener) {
		tasks.put(url, listener);
		// Once 100 or more tasks are held, the oldest entry (first in insertion order) gets
		// onFinish; it is not removed here, so removal relies on removeTask.
		if (tasks.size() >= 100) {
			// 任务过多时通知最早加入的任务结束
			Iterator<Map.Entry<String, TaskListener>> ii = tasks.entrySet().iterator();
			Map.Entry<String, TaskListener> me = ii.hasNext() ? ii.next() : null;
			TaskListener l = me.getValue();
			l.onFinish();
		}
	}

	public synchronized void removeTask(String url) {
		// Null or empty URLs are ignored.
		if (!TextUtils.isEmpty(url)) {
			tasks.remove(url);
		}
	}

	public synchronized boolean containsTask(String url) {
		return tasks.containsKey(url);
	}

	public synchronized TaskListener getTask(String url) {
		return tasks.get(url);
	}
}
