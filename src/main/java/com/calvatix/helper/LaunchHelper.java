package com.calvatix.helper;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tmall.tool.ChannelReporter;

/**
 * Launch report of the old home screen: the channel report HomeActivity2 sends at the same spot.
 * Any exception only prints a stack trace.
 */
final class LaunchHelper {
	static void launch(Activity activity) {
		try {
			String channel = null;
			PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA);
			if (pi.applicationInfo != null && pi.applicationInfo.metaData != null) {
				channel = pi.applicationInfo.metaData.getString("CALVATIX_CHANNEL");
			}
			new ChannelReporter(activity.getApplicationContext()).report(activity.getPackageName(), channel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
