package com.calvatix.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvatix.helper.util.toast.Toaster;

/**
 * Result of the update check for the old about screen (AboutAct), as AboutUpdateReceiver does for
 * AboutAct2: the logo stops spinning, the next check is allowed, and "no update" or a network error
 * is shown as a toast; for an update the update SDK shows its own dialog.
 */
final class AboutActUpdateReceiver extends BroadcastReceiver {
	final AboutAct activity;

	AboutActUpdateReceiver(AboutAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		AboutAct.getLogoView(activity).clearAnimation();
		AboutAct.setChecking(activity, false);
		String action = intent.getAction();
		if ("com.calvatix.helper.no.update.state.cast".equals(action)) {
			Toaster.showShort(activity, activity.getString(R.string.calvatix_no_update));
		} else if ("com.calvatix.helper.error".equals(action)) {
			Toaster.showShort(activity, activity.getString(R.string.app_net_error));
		}
	}
}
