/*
 * Runs in the background and prunes records of packages that are missing from BaseAppManager's
 * appMap: whitelist entries, traffic statistics rows and the stored boot-start package. The whole
 * pass holds the manager's lock, so it cannot interleave with a reload or a package callback. The
 * result depends on appMap having been filled by a prior reload.
 */
package com.calvatix.helper.util.baseappinfo;

import android.text.TextUtils;

import com.calvatix.helper.settings.SettingsProvider;
import com.calvatix.helper.speedup.SpeedAppInfo;
import com.calvatix.helper.util.boot.BootStartHelper;
import com.calvatix.helper.util.traffic.TrafficAppItem;

import java.util.ArrayList;
import java.util.List;

final class CleanupTask implements Runnable {
	final BaseAppManager manager;
	
	CleanupTask(BaseAppManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void run() {
		List<String> appList = null;
		synchronized (manager.lock) {
			if (manager.whitelistDatabase != null) {
				final List<SpeedAppInfo> list = manager.whitelistDatabase
						.getAllWhitelist();
				// Missing whitelist entries are collected and removed in one batch call; the batch
				// can be empty when every missing entry has defType 1.
				if (!list.isEmpty() && manager.appMap != null) {
					for (final SpeedAppInfo item : list) {
						if (!manager.appMap.containsKey(item.packageName)) {
							if (appList == null) {
								appList = new ArrayList<String>();
							}
							// entries with defType 1 are kept
							if (item.defType != 1) {
								appList.add(item.packageName);
							}
						}
					}
					if (appList != null) {
						manager.whitelistDatabase
								.removeAllFromWhitelist(appList);
					}
				}

				// Calls resetDefType for the launcher package whenever that package is present in
				// appMap.
				if (manager.appMap != null
						&& manager.appMap.containsKey("com.calvatix.launcher")) {
					manager.whitelistDatabase.resetDefType("com.calvatix.launcher");
				}
			}

			// clear traffic info correspond to app deleted.
			if(manager.trafficManager != null && !manager.trafficManager.isEmpty()) {
				List<TrafficAppItem> list = manager.trafficManager.loadAll();
				if(list != null && !list.isEmpty() && manager.appMap != null) {
					// The same list is reused for the traffic pass, so it is cleared first to drop
					// the whitelist names.
					if (appList != null) {
						appList.clear();
					} else {
						appList = new ArrayList<String>();
					}
					// ignore self.
					final String ownPackage = manager.context.getPackageName();
					for(TrafficAppItem item : list) {
						 if(!ownPackage.equalsIgnoreCase(item.packageName)) {
							 if (!manager.appMap.containsKey(item.packageName)) {
								 appList.add(item.packageName);
							 }
						 }
					}
					 
					 if(appList != null && !appList.isEmpty()) {
						 manager.trafficManager.deleteAll(appList);
					 }
				}
			}
			
			final String lastBoot = SettingsProvider.getString(
					manager.context, "boot_start_app_packagename", null);
			if (!TextUtils.isEmpty(lastBoot)) {
				if (manager.appMap != null
						&& !manager.appMap.containsKey(lastBoot)) {
					BootStartHelper.hasBootStartApp(manager.context);
				}
			}
		}
	}
}
