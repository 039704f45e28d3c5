/*
 * Hands out lazily built, shared ManagedExecutor wrappers: fixed network, CPU, mixed and serial
 * pools, plus single-thread pools created per name on first request. Each wrapper keeps its pool
 * sizes and builds a ThreadPoolExecutor only when work arrives or getExecutor is called. It builds
 * a new one after the old one was shut down, so cancelAll or shutdown do not retire a wrapper.
 * Each static getter has its own lock, so building one pool never blocks another.
 */
package com.talnoza.imkit.core;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 */
public class ThreadPoolManager {

	public static final String DEFAULT_POOL_NAME_KEY = "DEFAULT_SINGLE_POOL_NAME";

	private static ManagedExecutor networkPool = null;

	private static ManagedExecutor cpuPool = null;

	private static ManagedExecutor mixedPool = null;
	
	private static ManagedExecutor serialPool = null; // 串行池 无论多少线程 只有一个可并发执行

	private static Map<String, ManagedExecutor> namedPools = new HashMap<String, ThreadPoolManager.ManagedExecutor>();
	
	
	/**
	 * Keeps the settings so the executor can be rebuilt any number of times; all methods
	 * synchronize on the wrapper.
	 */
	public static class ManagedExecutor {
		private int corePoolSize;
		private int maxPoolSize;
		private long keepAliveTime;
		private ThreadPoolExecutor executor;

		private ManagedExecutor(int corePoolSize, int maxPoolSize, long keepAliveTime) {
			this.corePoolSize = corePoolSize;
			this.maxPoolSize = maxPoolSize;
			this.keepAliveTime = keepAliveTime;
		}

		public synchronized ThreadPoolExecutor getExecutor() {
			if (executor == null || executor.isShutdown()) {
				// With an unbounded queue, tasks beyond corePoolSize wait rather than adding
				// threads, so the mixed pool (2, 5) runs at most 2 tasks at once; keepAliveTime is
				// in milliseconds, so 5 means 5 ms.
				executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS,
						new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
						new ThreadPoolExecutor.AbortPolicy());// 策略满了 之后 抛出异常
			}
			return executor;
		}

		public synchronized void execute(Runnable runnable) {
			if (executor == null || executor.isShutdown()) {
				executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.MILLISECONDS,
						new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
						new ThreadPoolExecutor.AbortPolicy());// 策略满了 之后 抛出异常
			}
			executor.execute(runnable);
		}

		public synchronized void removeTask(Runnable runnable) {
			// Proceeds while the executor is live or still terminating; removing from the queue
			// affects only tasks that have not started.
			if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
				executor.getQueue().remove(runnable);
			}
		}

		public synchronized boolean containsTask(Runnable runnable) {
			if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
				return executor.getQueue().contains(runnable);
			}
			return false;
		}

		public synchronized void cancelAll() {
			if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
				// shutdownNow interrupts running tasks and discards queued ones; clearing the
				// field makes the next execute build a fresh executor.
				executor.shutdownNow();
				executor = null;
			}
		}

		public synchronized void shutdown() {
			if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
				executor.shutdownNow();
				executor = null;
			}
		}

		public synchronized void purgeQueue() {
			if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
				Iterator<Runnable> i = executor.getQueue().iterator();
				while (i.hasNext()) {
					Runnable r = i.next();
					// ThreadPoolExecutor.remove takes each queued task off the queue so it never
					// runs; tasks already running are untouched.
					executor.remove(r);
				}
			}

		}
	}
	
	
	private static Object cpuPoolLock = new Object();
	private static Object mixedPoolLock = new Object();
	private static Object networkPoolLock = new Object();
	private static Object namedPoolsLock = new Object();
	private static Object serialPoolLock = new Object();

	public static ManagedExecutor getNetworkPool() {
		synchronized (networkPoolLock) {
			if (networkPool == null) {
				networkPool = new ManagedExecutor(3, 3, 5);
			}
			return networkPool;
		}
	}

	public static ManagedExecutor getCpuPool() {
		synchronized (cpuPoolLock) {
			if (cpuPool == null) {
				cpuPool = new ManagedExecutor(5, 5, 5);
			}
			return cpuPool;
		}
	}

	public static ManagedExecutor getMixedPool() {
		synchronized (mixedPoolLock) {
			if (mixedPool == null) {
				mixedPool = new ManagedExecutor(2, 5, 5);
			}
			return mixedPool;
		}
	}
	
	public static ManagedExecutor getSerialPool() {
		synchronized (serialPoolLock) {
			if (serialPool == null) {
				serialPool = new ManagedExecutor(1, 1, 5);
			}
			return serialPool;
		}
	}
	
	public static ManagedExecutor getDefaultPool() {
		return getNamedPool(DEFAULT_POOL_NAME_KEY);
	}

	public static ManagedExecutor getNamedPool(String namedExecutor) {
		synchronized (namedPoolsLock) {
			ManagedExecutor executor = namedPools.get(namedExecutor);
			if (executor == null) {
				// Each name gets a one-thread pool, so tasks sharing a name run one after another
				// in submission order; the default pool is simply the name DEFAULT_POOL_NAME_KEY.
				executor = new ManagedExecutor(1, 1, 5);
				namedPools.put(namedExecutor, executor);
			}
			return executor;
		}
	}
}
