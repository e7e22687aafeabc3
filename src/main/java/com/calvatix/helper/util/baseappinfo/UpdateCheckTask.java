/*
 * Sends the update check: the manager's app list from toBeans is serialized with
 * DeviceVersionInfo.toJsonString and posted to the update endpoint, and UpdateCheckCallback
 * handles the reply.
 */
package com.calvatix.helper.util.baseappinfo;

import com.calvatix.helper.http.bean.DeviceVersionInfo;
import com.calvatix.helper.http.request.ApiRequests;

final class UpdateCheckTask implements Runnable {
	
	final UpdateManager manager;
	
	UpdateCheckTask(UpdateManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		try {
			ApiRequests.checkUpdate("https://app.helper.example/api/update/check",
					DeviceVersionInfo.toJsonString(manager.toBeans()),
					new UpdateCheckCallback(this));
		} catch (Exception e) {
			// If building or sending the request throws synchronously, status is set to 3 and the
			// count is broadcast.
			e.printStackTrace();
			try {
				manager.status = 3;
				UpdateManager.broadcastUpdateCount(
						manager, manager.getUpdateCount());
			} catch (Exception e2) {
			}
		}
	}
}
