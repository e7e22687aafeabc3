/*
 * Drives the periodic refresh: each message 0 rebuilds the app index, starts a cleanup and
 * schedules the next message 0 in 120000 ms.
 */
package com.calvatix.helper.util.baseappinfo;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
	final BaseAppManager manager;
	
	RefreshHandler(BaseAppManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
			case 0 :
				manager.reloadInstalledApps();
				manager.startCleanup();
				// Removing pending messages first keeps at most one refresh queued.
				manager.refreshHandler.removeMessages(0);
				manager.refreshHandler.sendEmptyMessageDelayed(0,
						120000L);
				break;

			default :
				break;
		}
	}
}
