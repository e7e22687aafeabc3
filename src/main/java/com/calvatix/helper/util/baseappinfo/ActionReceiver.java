/*
 * Broadcast receiver that BaseAppManager holds for storage media events; it keeps a reference to
 * the manager but only reads the action, so these events change no state.
 */
package com.calvatix.helper.util.baseappinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActionReceiver extends BroadcastReceiver {
	final BaseAppManager manager;
	
	ActionReceiver(BaseAppManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// media events are received but not acted upon
		intent.getAction();
	}

}
