/*
 * Detaches a shown toast by removing its view from the shared container and the container from the
 * window; failures, such as a container that is already detached, are ignored.
 */
package com.calvatix.helper.util.toast;

final class HideToastTask implements Runnable {
	final ShowToastTask showTask;

	HideToastTask(ShowToastTask task) {
		this.showTask = task;
	}

	@Override
	public final void run() {
		try {
			showTask.owner.container.removeView(showTask.view);
			showTask.owner.windowManager.removeView(showTask.owner.container);
		} catch (Exception ignored) {
		}

	}
}
