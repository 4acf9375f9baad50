/*
 * Adapts one task to both pool interfaces: the pool calls run(), which calls call() and prints any
 * exception, so a subclass may override either method.
 */
package com.evneno.skwyteacher.net;

import java.util.concurrent.Callable;

/**
 * 请求任务的基类：子类重写run()或call()，线程池执行run()
 */
public abstract class ThreadPoolTask implements Runnable, Callable<String> {

	@Override
	public void run() {
		try {
			call();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String call() throws Exception {
		return null;
	}
}
