/*
 * Delayed task the resolver posts for statuses 1 and 7: it passes the DownloadInfo built there to
 * the service's startDownload with 0 and false, and sends code 20 when that returns false.
 */
package com.calvatix.helper.util.service;

import com.calvatix.helper.CalvatixService;
import com.calvatix.helper.util.download.DownloadInfo;

final class DownloadStartTask implements Runnable {
	final DownloadIntentHandler.DownloadResolveTask parent;
	final DownloadInfo info;

	DownloadStartTask(DownloadIntentHandler.DownloadResolveTask parent,
			DownloadInfo info) {
		this.parent = parent;
		this.info = info;
	}

	@Override
	public final void run() {
		try {
			if (!((CalvatixService) this.parent.outer.context).serviceBinder.startDownload(this.info, 0L, false)) {
				this.parent.outer.errorHandler.sendEmptyMessage(20);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
