/*
 * Process-wide LruCache of chat messages keyed by string, built lazily with double-checked
 * locking; put, get and remove are synchronized on the single instance.
 */
package com.talnoza.imkit.core;

import android.util.LruCache;

import com.talnoza.imkit.bean.IMChatMessage;

/**
 * 一级缓存
 */
public class ImMessageCache {
	
	private static ImMessageCache instance;
	private static LruCache<String, IMChatMessage> cache;
	
	private ImMessageCache() {
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// sizeOf is not overridden, so the limit counts entries; for example a 256 MB heap limit
		// gives 268435456 / 10 = 26843545 entries.
		int cacheSize = maxMemory / 10;
		cache = new LruCache<String, IMChatMessage>(cacheSize);
	}
	
	public static ImMessageCache getInstance() {
		if (instance == null) {
			synchronized (ImMessageCache.class) {
				if (instance == null) {
					instance = new ImMessageCache();
				}
			}
		}
		return instance;
	}
	
	public synchronized void put(String key, IMChatMessage val) {
		cache.put(key, val);
	}
	
	public synchronized void remove(String key) {
		cache.remove(key);
	}
	
	public synchronized IMChatMessage get(String key) {
		return cache.get(key);
	}
}
