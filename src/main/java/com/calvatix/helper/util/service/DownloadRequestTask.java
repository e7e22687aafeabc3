/*
 * Delayed task the resolver posts for statuses 3 and 9: it asks the service to start a download by
 * URL and version with fixed flags, and sends code 20 when that returns false.
 */
package com.calvatix.helper.util.service;

import com.calvatix.helper.CalvatixService;

final class DownloadRequestTask implements Runnable {

	final DownloadIntentHandler.DownloadResolveTask parent;

	DownloadRequestTask(DownloadIntentHandler.DownloadResolveTask parent) {
		this.parent = parent;
	}

	@Override
	public final void run() {
		try {
			if (!((CalvatixService) this.parent.outer.context).serviceBinder.startDownload(
					this.parent.appInfo.getFileUrl(),
					this.parent.appInfo.getVersion(), 0, true, false, false)) {
				this.parent.outer.errorHandler.sendEmptyMessage(20);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
