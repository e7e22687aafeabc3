/*
 * Main-thread handler that holds the update manager that creates it; the manager passes it to each
 * queued install.
 */
package com.calvatix.helper.util.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ApkUpdateHandler extends Handler {
	final ApkUpdateManager owner;

	ApkUpdateHandler(ApkUpdateManager apkUpdateManager, Looper looper) {
		super(looper);
		this.owner = apkUpdateManager;
	}

	@Override
	public final void handleMessage(Message msg) {
	}
}
