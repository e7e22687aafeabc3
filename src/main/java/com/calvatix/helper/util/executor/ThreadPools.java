/*
 * Hands out one shared executor that is built lazily: the nested holder class creates the pool on
 * the first getExecutor call, and class initialization makes sure it is created only once.
 */
package com.calvatix.helper.util.executor;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {

	public static ThreadPoolExecutor getExecutor() {
		return ExecutorHolder.pool;
	}

	private static final class ExecutorHolder {
		private static final ThreadPoolExecutor pool = new ThreadPoolExecutor(3,
				10, 3L, TimeUnit.SECONDS, new LinkedBlockingDeque(),
				new ThreadPoolExecutor.CallerRunsPolicy());
	}
}
