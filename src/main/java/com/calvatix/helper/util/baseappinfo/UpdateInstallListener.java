/*
 * Receives install results for update downloads and finds the matching UpdateInformation by
 * download URL, setting status 2 after onInstalled and status 3 after onFailed. The match is
 * removed from pendingUpdates, the first matching updateList entry is marked and the count is
 * broadcast again. checkAllUpdatesDone runs after every non-null result, whether or not an entry
 * matched.
 */
package com.calvatix.helper.util.baseappinfo;

import android.util.Log;

import java.util.Iterator;

final class UpdateInstallListener implements MarketAppInstaller.InstallListener {
	final UpdateManager manager;
	
	UpdateInstallListener(UpdateManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onInstalled(MarketAppInstaller.InstallTask item) {
		// A null task is ignored entirely, including the checkAllUpdatesDone call.
		if (item != null) {
			Log.d("MarketAppsUpdateManager",
					"onPackageInstallSuccess  " + item.info.packageName);
			if (manager.pendingUpdates != null) {
				Iterator iter = manager.pendingUpdates.keySet()
						.iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					UpdateInformation val = (UpdateInformation) manager.pendingUpdates
							.get(key);
					if (item.info.downloadUrl.equals(val.appInfo.downloadUrl)) {
						Log.d("MarketAppsUpdateManager",
								"remove singlte item install success "
										+ val.appInfo.packageName);
						// The loop breaks right after remove, so the key set iterator is never
						// advanced over the map it was just changed under.
						manager.pendingUpdates.remove(key);
						val.status = 2;
						break;
					}
				}
			}
			if (manager.updateList != null) {
				// Only the first updateList entry with the same download URL is marked and
				// counted; entries with a null appInfo are skipped.
				for (int i = 0; i < manager.updateList.size(); i++) {
					UpdateInformation val = (UpdateInformation) manager.updateList.get(i);
					if (val.appInfo != null
							&& val.appInfo.downloadUrl
									.equals(item.info.downloadUrl)) {
						Log.d("MarketAppsUpdateManager",
								"onPackageInstallSuccess update status success "
										+ item.info.packageName);
						val.status = 2;
						manager.notifyUpdateCount();
						break;
					}
				}
			}

			manager.checkAllUpdatesDone();
		}
	}

	@Override
	public final void onFailed(MarketAppInstaller.InstallTask item) {
		if (item != null) {
			if (manager.pendingUpdates != null) {
				Iterator iter = manager.pendingUpdates.keySet()
						.iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					UpdateInformation val = (UpdateInformation) manager.pendingUpdates
							.get(key);
					// Same lookup as in onInstalled; only the stored status differs.
					if (item.info.downloadUrl.equals(val.appInfo.downloadUrl)) {
						Log.d("MarketAppsUpdateManager",
								"remove singlte item install failed "
										+ val.appInfo.packageName);
						manager.pendingUpdates.remove(key);
						val.status = 3;
						break;
					}
				}
			}
			if (manager.updateList != null) {
				for (int i = 0; i < manager.updateList.size(); i++) {
					UpdateInformation val = (UpdateInformation) manager.updateList.get(i);
					if (val.appInfo != null
							&& val.appInfo.downloadUrl
									.equals(item.info.downloadUrl)) {
						Log.d("MarketAppsUpdateManager",
								"STATUS_UPDATING_FAILED update status success "
										+ item.info.packageName);
						val.status = 3;
						manager.notifyUpdateCount();
						break;
					}
				}
			}
			manager.checkAllUpdatesDone();
		}
	}
}
