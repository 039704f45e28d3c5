/*
 * Tracks string keys that expire by themselves after about two minutes, using one background
 * thread started by getInstance. addKey puts a new key at age 0 (adding a key already present does
 * not reset its age) and wakes the thread if it is parked on an empty map. Once a second the
 * thread then adds one to every age and drops keys that have reached MAX_AGE. clear stops the loop
 * and drops the singleton, so the next getInstance builds a fresh cache and thread.
 */
package com.talnoza.imkit.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 过期缓存集合
 */
public class ExpiryCache implements Runnable {
	/**
	 * Counted in ticks of the one-second sleep in run, so 120 ticks is about two minutes.
	 */
	private static final int MAX_AGE = 60 * 2;

	private static ExpiryCache instance;
	private Map<String, Integer> entries = new HashMap<String, Integer>();
	private boolean running = false;
	private boolean waiting;

	private ExpiryCache() {
		running = true;
	}

	public synchronized static ExpiryCache getInstance() {
		if (instance == null) {
			instance = new ExpiryCache();
			new Thread(instance).start();
		}
		return instance;
	}

	public synchronized void addKey(String key) {
		if (!containsKey(key)) {
			entries.put(key, 0);
			// The waiting flag limits notify to the case where run is actually parked in wait.
			if (waiting) {
				notify();
				waiting = false;
			}
		}
	}

	public synchronized void removeKey(String key) {
		if (containsKey(key)) {
			entries.remove(key);
		}
	}

	public synchronized boolean containsKey(String key) {
		return entries != null ? entries.containsKey(key) : false;
	}

	public synchronized void clear() {
		running = false;
		entries.clear();
		instance = null;
		notify();
	}

	public void run() {
		while (running) {
			if (entries.isEmpty()) {
				synchronized (this) {
					try {
						while (running && entries.isEmpty()) {
							waiting = true;
							wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			} else {
				try {
					synchronized (this) {
						Iterator<Map.Entry<String, Integer>> iterator = entries.entrySet().iterator();
						Map.Entry<String, Integer> entry = null;
						while (iterator.hasNext()) {
							entry = iterator.next();
							if (entry.getValue() >= MAX_AGE) {
								iterator.remove();
							} else {
								entries.put(entry.getKey(), entry.getValue() + 1);
							}
						}
					}
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
