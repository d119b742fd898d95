/*
 * One static cached pool runs every submitted task, reusing idle threads and creating new ones as
 * needed, so tasks may run concurrently.
 */
package com.fenmetor.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs project Runnables on a shared background pool (same shape as AndroidAnnotations' BackgroundExecutor).
 */
public final class BackgroundExecutor {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private BackgroundExecutor() {
	}

	public static void execute(Runnable runnable) {
		EXECUTOR.execute(runnable);
	}
}
