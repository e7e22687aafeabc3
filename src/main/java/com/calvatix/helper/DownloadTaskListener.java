package com.calvatix.helper;

import android.content.Intent;
import android.net.Uri;

import com.calvatix.helper.util.toast.Toaster;

import java.io.File;

/**
 * End of a CalvatixHelperService download: the task leaves the running list, a finished APK goes
 * to the system installer, a failure is shown as a toast.
 */
final class DownloadTaskListener implements DownloadTask.Listener {
	final ApkDownloader downloader;
	final String packageName;
	final String dir;

	DownloadTaskListener(ApkDownloader downloader, String packageName, String dir) {
		this.downloader = downloader;
		this.packageName = packageName;
		this.dir = dir;
	}

	@Override
	public final void onFinished(File file) {
		synchronized (downloader.tasks) {
			downloader.tasks.remove(packageName);
		}
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			downloader.context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailed(String url, Exception error) {
		synchronized (downloader.tasks) {
			downloader.tasks.remove(packageName);
		}
		error.printStackTrace();
		Toaster.showOnMainThread(downloader.context, "\u4e0b\u8f7d\u5931\u8d25 " + packageName);
	}
}
