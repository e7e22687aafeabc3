/*
 * Supplies the filter for package add, remove and replace broadcasts; subclasses provide
 * onReceive.
 */
package com.calvatix.helper.receiver;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class PackageReceiver extends BroadcastReceiver{

	/**
	 * Packages added, removed or replaced (scheme "package").
	 */
	public static IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
		// These broadcasts carry a package: data URI, and a filter with no data scheme would not
		// match intents that have data.
		filter.addDataScheme("package");
		return filter;
	}

}
