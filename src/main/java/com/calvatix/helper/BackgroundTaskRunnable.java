package com.calvatix.helper;

import android.content.Intent;

/**
 * The background task of CalvatixHelperService: while the helper runs, a download address left
 * pending is handed to the system (an ACTION_VIEW of the address) and cleared.
 */
final class BackgroundTaskRunnable implements Runnable {
	final CalvatixHelperService service;

	BackgroundTaskRunnable(CalvatixHelperService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		HelperManager manager = CalvatixHelperService.getHelperManager(service);
		String url = CalvatixHelperService.getPendingUrl(service);
		if (manager == null || !manager.isRunning() || url == null) {
			return;
		}
		CalvatixHelperService.setPendingUrl(service, null);
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
