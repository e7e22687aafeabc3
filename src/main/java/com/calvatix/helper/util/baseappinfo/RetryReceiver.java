/*
 * Handles the download retry broadcast. Each update entry whose download URL equals the retried
 * download's URI is reset to status 0, and UpdateManager is asked to update that package again.
 */
package com.calvatix.helper.util.baseappinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvatix.helper.util.download.DownloadInfo;

final class RetryReceiver extends BroadcastReceiver {
	final UpdateManager manager;
	
	RetryReceiver(UpdateManager manager) {
		this.manager = manager;
	}
	
	@Override
	public final void onReceive(final Context context, final Intent intent) {
		try {
			final String action = intent.getAction();
			if ("com.calvatix.helper.download.retry".equals(action)) {
				final DownloadInfo info = (DownloadInfo) intent
						.getParcelableExtra("com.calvatix.helper.download.retry.extra");
				if (info != null && !TextUtils.isEmpty(info.uri)) {
					// Each match makes its own updateSingleApp call with the package name from the
					// extra. Any exception, such as an entry with no appInfo, is logged and ends
					// the pass.
					for (int i = 0; i < manager.updateList.size(); i++) {
						final UpdateInformation val = (UpdateInformation) manager.updateList.get(i);
						if (val != null && info.uri.equals(val.appInfo.downloadUrl)) {
							val.status = 0;
							manager.updateSingleApp(info.packageName);
						}
					}
				}
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

}
