/*
 * Owns the settings receiver and the filter of seven actions it answers, and hands the receiver
 * this object so it can reach the download listener. register must come before unregister;
 * unregister clears the context, so a later register throws and the exception is only printed.
 */
package com.calvatix.helper.util.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public final class ConfigReceiverRegistry {
	private Context context;
	private BroadcastReceiver receiver;
	private IntentFilter filter;
	/**
	 * Package-private so the receiver can read it; it may be null, which the receiver checks.
	 */
	UpdateDownloadListener listener;

	public ConfigReceiverRegistry(Context context,
			UpdateDownloadListener downloadListener) {
		this.receiver = new ConfigBroadcastReceiver(this);
		this.context = context;
		this.listener = downloadListener;
		this.filter = new IntentFilter();
		this.filter.addAction("com.calvatix.helper.account.login");
		this.filter.addAction("com.calvatix.helper.account.loginout");
		this.filter.addAction(ServiceConstants.autoDeleteFileAction);
		this.filter.addAction(ServiceConstants.silentInstallAction);
		this.filter.addAction(ServiceConstants.autoDownloadUpdateFileAction);
		this.filter.addAction(ServiceConstants.pauseDownloadAction);
		this.filter.addAction(ServiceConstants.bootShowDialogAction);
	}

	public final void register() {
		try {
			this.context.registerReceiver(this.receiver, this.filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void unregister() {
		try {
			this.context.unregisterReceiver(this.receiver);
			this.context = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
