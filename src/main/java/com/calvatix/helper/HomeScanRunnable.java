package com.calvatix.helper;

/**
 * Runs the old home screen's scan on its own thread.
 */
final class HomeScanRunnable implements Runnable {
	final HomeScanTask task;

	HomeScanRunnable(HomeScanTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.scan();
	}
}
