/*
 * Shows a short toast on the main thread for codes sent by the download intent handler and its
 * tasks: 10 for a request that is incomplete or fails to parse, 20 when startDownload returns
 * false. Other codes are ignored.
 */
package com.calvatix.helper.util.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvatix.helper.R;
import com.calvatix.helper.util.toast.Toaster;

final class DownloadErrorHandler extends Handler {
	final DownloadIntentHandler owner;

	DownloadErrorHandler(DownloadIntentHandler resolver, Looper looper) {
		super(looper);
		owner = resolver;
	}

	@Override
	public final void handleMessage(Message message) {
		try {
			switch (message.what) {
			default:
				break;
			case 10:
				Toaster.showShortResource(owner.context,
						R.string.app_json_analysis_error);
				break;
			case 20:
				Toaster.showShortResource(owner.context,
						R.string.calvatix_service_download_fail);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
