/*
 * Gives the whole process one shared pool of five worker threads; callers queue a task and return
 * at once, and each task reports back through its own handler.
 */
package com.evneno.skwyteacher.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 共用线程池：任务入队后立即返回，结果通过各任务的handler返回
 */
public class ThreadPoolManager {
	/**
	 * Created lazily on the first getInstance call, which is synchronized so that two threads
	 * calling it at once cannot create two pools.
	 */
	private static ThreadPoolManager instance;
	/**
	 * The size is fixed, so a sixth task that is queued while five are running waits until a
	 * worker is free.
	 */
	private final ExecutorService pool = Executors.newFixedThreadPool(5);

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addAsyncTask(ThreadPoolTask task) {
		pool.execute(task);
	}
}
