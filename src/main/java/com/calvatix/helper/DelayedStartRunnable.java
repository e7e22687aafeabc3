package com.calvatix.helper;

/**
 * Runs 2 s after CalvatixHelperService is created and schedules its background task.
 */
final class DelayedStartRunnable implements Runnable {
	final CalvatixHelperService service;

	DelayedStartRunnable(CalvatixHelperService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		CalvatixHelperService.scheduleBackgroundTask(service);
	}
}
