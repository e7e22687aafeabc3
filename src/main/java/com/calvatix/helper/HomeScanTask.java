package com.calvatix.helper;

import com.calvatix.helper.rubbish.CacheClearManager;

/**
 * The background scan the old home screen starts in onCreate: it queries the sizes of the
 * installed apps (CacheClearManager), whose totals fill in as the package manager reports.
 */
final class HomeScanTask {
	final HomeActivity activity;
	CacheClearManager cacheClearManager;

	HomeScanTask(HomeActivity activity) {
		this.activity = activity;
	}

	final void scan() {
		cacheClearManager = new CacheClearManager(activity.getApplicationContext());
		cacheClearManager.loadAppInfos();
	}
}
