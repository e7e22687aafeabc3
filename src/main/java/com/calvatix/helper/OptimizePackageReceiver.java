package com.calvatix.helper;

import android.content.Context;
import android.content.Intent;

import com.calvatix.helper.receiver.PackageReceiver;

/**
 * Scans the apps of the optimize screen again when a package is added, removed or replaced.
 */
final class OptimizePackageReceiver extends PackageReceiver {
	final CalvatixOptimizeAct activity;

	OptimizePackageReceiver(CalvatixOptimizeAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		CalvatixOptimizeAct.scanApps(activity);
	}
}
