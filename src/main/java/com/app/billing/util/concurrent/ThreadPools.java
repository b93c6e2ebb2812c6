package com.app.billing.util.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Creates {@link Executor} instances.
 *
 */
public class ThreadPools {

	/**
	 * Creates a new thread pool.
	 * @return a new {@link Executor}.
	 */
	public static synchronized Executor newThreadPool() {
		// The unbounded queue never fills, so at most one worker runs, tasks run in order, and the
		// thread exits after 10 idle seconds.
		return new ThreadPoolExecutor(
				0, 5, 10L, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>());
	}

}
