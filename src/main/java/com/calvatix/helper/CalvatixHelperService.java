/*
 * A started service that downloads APK files. onCreate starts the shared HelperManager and
 * schedules a DelayedStartRunnable 2 seconds later. Each start intent that carries an
 * AppDownloadInfo builds a target path, removes any old file there, and queues a DownloadTask on
 * the shared executor. Tasks are kept in the downloader's map under their package name, so a
 * second request for the same package only shows a toast. onDestroy stops the HelperManager.
 */
package com.calvatix.helper;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;

import com.calvatix.helper.util.executor.ThreadPools;
import com.calvatix.helper.util.toast.Toaster;

/**
 * 后台服务，负责下载应用安装包
 */
public class CalvatixHelperService extends Service {
	/**
	 * Null until a start command carries app info; after that it is recomputed for every request.
	 */
	String downloadDir = null;
	private ApkDownloader downloadManager;
	private HelperManager helperManager;
	/**
	 * Read and written only through the static accessors below.
	 */
	private String pendingUrl;
	
	public static HelperManager getHelperManager(CalvatixHelperService service) {
		return service.helperManager;
	}
	
	public static void setPendingUrl(CalvatixHelperService service, String pendingUrl) {
		service.pendingUrl = pendingUrl;
	}
	
	public static String getPendingUrl(CalvatixHelperService service) {
		return service.pendingUrl;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		downloadManager = new ApkDownloader(this);
		helperManager = HelperManager.getInstance(this);
		helperManager.start();
		// The Handler is bound to the thread that calls onCreate, so the runnable runs there after
		// 2000 ms.
		new Handler().postDelayed(new DelayedStartRunnable(this), 2 * 1000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			AppDownloadInfo appInfo = intent
					.getParcelableExtra(Constants.EXTRA_APP_INFO);
			if (appInfo != null && appInfo != null) {

				// When external storage is not available, the path falls back to the data
				// directory, for example "/data/data/<package>/download".
				if (StorageUtil.isExternalStorageAvailable()) {
					downloadDir = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/shafahelper/download";
				} else {
					// 外部存储不可用时使用应用数据目录
					downloadDir = Environment.getDataDirectory()
							.getAbsolutePath()
							+ "/data/"
							+ getPackageName()
							+ "/download";
				}
				String packageName = appInfo.packageName;
				String appName = appInfo.appName;
				String url = appInfo.downloadUrl;
				String dir = downloadDir;
				// For package "com.example.app" the target becomes
				// "<downloadDir>/com.example.app.apk".
				String fileName = appInfo.packageName + ".apk";
				// 没有文件名时由下载地址生成
				String filePath = fileName == null ? dir + "/"
						+ DownloadTask.fileNameFromUrl(url) : dir + "/" + fileName;
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
				// Package names are the keys, so each package has at most one task in the map.
				if (downloadManager.tasks.containsKey(packageName)) {
					Toaster.showShort(downloadManager.context,
							"\u6587\u4ef6\u6b63\u5728\u4e0b\u8f7d\u4e2d..");
				} else if (!TextUtils.isEmpty(url)) {
					Toaster.showShort(downloadManager.context,
							"\u5f00\u59cb\u4e0b\u8f7d " + appName);
					DownloadTask task = new DownloadTask();
					task.setup(url, dir, fileName, new DownloadTaskListener(
							downloadManager, packageName, dir));
					// The task is added to the map before it is queued, so a repeat request
					// arriving right away already sees it.
					downloadManager.tasks.put(packageName, task);
					ThreadPools.getExecutor().execute(task);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only runs through startService.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling the field after stop keeps a second onDestroy from stopping the manager twice.
		if (helperManager != null) {
			helperManager.stop();
			helperManager = null;
		}
	}
	
	/**
	 * Runs a BackgroundTaskRunnable for the given service on the shared thread pool, not on the
	 * caller's thread.
	 */
	public static void scheduleBackgroundTask(CalvatixHelperService instance) {
		ThreadPools.getExecutor().execute(new BackgroundTaskRunnable(instance));
	}
	
}
