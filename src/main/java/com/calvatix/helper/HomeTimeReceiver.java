package com.calvatix.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the clock of the old home screen on time ticks and time or time-zone changes.
 */
final class HomeTimeReceiver extends BroadcastReceiver {
	final HomeActivity activity;

	HomeTimeReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		HomeActivity.refreshClock(activity);
	}
}
