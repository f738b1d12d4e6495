/*
 * Runs submitted tasks asynchronously on one shared cached thread pool, which reuses idle threads
 * and creates new threads when none are free.
 */
package com.daldarix.web.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池<br>
 *
 */
public class CachedThreadPool {

	
	private static ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
	
	public static void execute(Runnable task) {
		cachedThreadPool.execute(task);
	}
}
