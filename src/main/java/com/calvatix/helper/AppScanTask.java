package com.calvatix.helper;

import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.calvatix.helper.tools.bootopt.BootPackage;
import com.calvatix.helper.tools.bootopt.BootReceiverScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the apps that start themselves at boot (BootReceiverScanner) off the main thread and hands
 * them to its listener: user apps first, then system apps.
 */
final class AppScanTask extends AsyncTask<Void, Void, List<BootPackage>> {
	interface Listener {
		void onScanFinished(List<BootPackage> apps);
	}

	private final PackageManager packageManager;
	private Listener listener;

	AppScanTask(PackageManager packageManager) {
		this.packageManager = packageManager;
	}

	final void setListener(Listener listener) {
		this.listener = listener;
	}

	@Override
	protected final List<BootPackage> doInBackground(Void... params) {
		List<BootPackage> apps = new ArrayList<BootPackage>();
		List found = BootReceiverScanner.queryBootPackages(packageManager);
		if (found != null) {
			for (Object bp : found) {
				// The scanner puts a null between user and system apps.
				if (bp != null) {
					apps.add((BootPackage) bp);
				}
			}
		}
		return apps;
	}

	@Override
	protected final void onPostExecute(List<BootPackage> apps) {
		if (listener != null) {
			listener.onScanFinished(apps);
		}
	}
}
