/*
 * Turns a download intent into an app record and, on a new thread, asks the downloader for that
 * app's status. Depending on the status it posts a delayed start or request task to the
 * main-thread handler, hands an already downloaded APK to the service for install, or deletes
 * same-named APK files. Failures surface as codes 10 and 20 on the error handler, and the context
 * must be the service, because every hand-off casts to it.
 */
package com.calvatix.helper.util.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvatix.helper.CalvatixService;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.http.bean.AppInfo;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.download.DownloadInfo;

public final class DownloadIntentHandler {

	/**
	 * Cleared by release; tasks that run afterwards fail inside their own catch.
	 */
	Context context;
	Handler errorHandler;

	public DownloadIntentHandler(Context context) {
		this.errorHandler = new DownloadErrorHandler(this,
				Looper.getMainLooper());
		this.context = context;
	}

	public final void release() {
		try {
			this.context = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void handleDownloadIntent(Intent intent) {
		try {
			String packageName = intent.getStringExtra("package_name");
			String fileUrl = intent.getStringExtra("app_download_url");
			// Both package name and download URL are required, otherwise code 10 is sent; a
			// missing version code becomes 0.
			if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(fileUrl)) {
				Logger.log("filepath", "this packagename = " + packageName);
				AppInfo app = new AppInfo();
				app.setIdentifier(packageName);
				app.setFileUrl(fileUrl);
				app.setId(intent.getStringExtra("app_id"));
				app.setIcon(intent.getStringExtra("app_icon_url"));
				app.setTitle(intent.getStringExtra("app_name"));
				app.setVersionCode(intent.getIntExtra("app_version_code", 0));
				try {
					if (!TextUtils.isEmpty(app.getFileUrl())) {
						// A fresh thread per intent keeps the status lookup off the caller's
						// thread.
						new Thread(new DownloadResolveTask(app)).start();
					} else {
						this.errorHandler.sendEmptyMessage(10);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				this.errorHandler.sendEmptyMessage(10);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.errorHandler.sendEmptyMessage(10);
		}
	}

	/**
	 * Both hand-offs lock this instance, so concurrent resolver threads reach them one at a time.
	 */
	private synchronized void removeAppFile(String packageName) {
		try {
			APPGlobal.instance.getLocalAppManager().deleteSameNameApks(packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private synchronized void sendToService(ApkFileInfo info) {
		try {
			((CalvatixService) this.context).serviceBinder.installApk(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final class DownloadResolveTask implements Runnable {
		// enclosing handler, used by the delayed tasks
		final DownloadIntentHandler outer = DownloadIntentHandler.this;
		AppInfo appInfo;

		public DownloadResolveTask(AppInfo appInfo) {
			this.appInfo = appInfo;
		}

		@Override
		public final void run() {
			try {
				int status = APPGlobal.instance.getDownloader().getDownloadStatus(
						appInfo.getIdentifier(), appInfo.getFileUrl(),
						appInfo.getIdentifier(), this.appInfo.getVersionCode(),
						this.appInfo.getVersion());
				this.appInfo.setStatus(status);
				switch (status) {
				case 1:
				case 7:
				{
					DownloadInfo downloadInfo = new DownloadInfo();
					downloadInfo.appId = appInfo.getId();
					downloadInfo.appName = appInfo.getTitle();
					downloadInfo.iconUri = appInfo.getIcon();
					downloadInfo.packageName = appInfo.getIdentifier();
					downloadInfo.uri = appInfo.getFileUrl();
					downloadInfo.versionCode = appInfo.getVersionCode();
					downloadInfo.versionName = appInfo.getVersion();
					// The 300 ms delayed post runs the service call on the main looper instead of
					// this worker thread.
					errorHandler.postDelayed(new DownloadStartTask(
							DownloadResolveTask.this, downloadInfo), 300);
				}
					break;
				case 9:
				case 3: {
					errorHandler.postDelayed(new DownloadRequestTask(
							DownloadResolveTask.this), 300);
				}
					break;
				case 4:
				case 10:
				{
					ApkFileInfo applicationInfo = APPGlobal.instance.getLocalAppManager().getDownloadedApkInfo(
							appInfo.getFileUrl(), appInfo.getIdentifier());
					// Version name and URL come from the intent, and downloaded is set to 1 before
					// the service installs the record.
					applicationInfo.versionName = appInfo.getVersion();
					applicationInfo.downloaded = 1;
					applicationInfo.uri = appInfo.getFileUrl();
					sendToService(applicationInfo);
				}
					break;
				case 12:
				case 6: {
					removeAppFile(appInfo.getIdentifier());
				}
					break;
				// Any other status queues nothing and reports no error.
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
