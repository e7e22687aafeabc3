package com.calvatix.helper.modules.dns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the current-DNS line of the DNS screen when the DNS has changed.
 */
final class DnsChangeReceiver extends BroadcastReceiver {
	final DnsChangeAct activity;

	DnsChangeReceiver(DnsChangeAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		activity.updateCurrentDnsSite();
	}
}
