package com.calvatix.helper;

import android.app.Activity;

/**
 * Start-up work of the old home screen: the update check, as HomeActivity2 does at the same spot.
 */
final class AppSetup {
	static void setup(Activity activity) {
		UpdateChecker.checkForUpdates(activity);
	}
}
