/*
 * Tracks pending APK installs keyed by download URL, plus retry records keyed by package name, and
 * drives them from download and package events. A finished download or updateApkInfo queues the
 * install once through the local app manager, using the install mode config set here.
 * Install-helper callbacks rebroadcast the record under an outcome action. Package install or
 * update events drop the matching URL record, delete its file if flagged and broadcast success,
 * while removing a package re-queues its cached retry record.
 */
package com.calvatix.helper.util.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.util.baseappinfo.InstallModeConfig;
import com.calvatix.helper.util.download.DownloadInfo;
import com.calvatix.helper.util.service.ApkInstallHelper.ApkInstallListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ApkUpdateManager implements DownloadListener, PackageListener, ApkInstallListener {
	/**
	 * Pending records by download URL; an entry leaves on a matching install, on a failed
	 * download, or when a finished download's category is not 1.
	 */
	private HashMap<String, ApkFileInfo> apkInfos;
	/**
	 * Retry records by package name, filled by onRetry and consumed when that package is removed.
	 */
	private HashMap<String, ApkFileInfo> cachedInfos;
	public Handler handler;
	private ApkInstallHelper apkHelper;
	private Context context;
	private InstallModeConfig installModeConfig;

	public ApkUpdateManager(Context context) {
		this.apkInfos = new HashMap<String, ApkFileInfo>();
		this.cachedInfos = new HashMap<String, ApkFileInfo>();
		this.handler = new ApkUpdateHandler(this, Looper.getMainLooper());
		this.context = context;
		// The helper gets this manager as its install listener, so its outcomes arrive through the
		// callbacks below.
		this.apkHelper = new ApkInstallHelper(context, this);
	}

	/**
	 * Kept for every later queueDownload and also pushed to the helper right away.
	 */
	public final void setInstallModeConfig(InstallModeConfig installModeConfig) {
		this.installModeConfig = installModeConfig;
		if (this.apkHelper != null)
			this.apkHelper.setInstallModeConfig(installModeConfig);
	}

	/**
	 * Records the download without queueing it; a record for the same URL is overwritten, and one
	 * with an empty URL is built and then dropped.
	 */
	public final void putDownloadInfo(DownloadInfo info, boolean isMultiThreads) {
		if (info == null)
			return;

		try {
			String url = info.uri;
			ApkFileInfo apkInfo = toApkFileInfo(info, isMultiThreads);
			if (!TextUtils.isEmpty(url)) {
				this.apkInfos.put(url, apkInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Replaces any record with the same file path by info under its own URL, then queues its
	 * install. Example: "u1" holds "/a.apk" and info has URL "u2" with "/a.apk", so "u1" is
	 * removed and "u2" is added and queued. An empty URL does nothing, and if several records
	 * share the path only the last one iterated is removed.
	 */
	public final void updateApkInfo(ApkFileInfo info) {
		try {
			if (!TextUtils.isEmpty(info.uri)) {
				String key = null;
				if (this.apkInfos != null && this.apkInfos.size() > 0) {
					Iterator i = this.apkInfos.entrySet().iterator();
					while (i.hasNext()) {
						Map.Entry me = (Map.Entry) i.next();
						ApkFileInfo aaInfo = (ApkFileInfo) me.getValue();
						if (aaInfo.filePath != null && (info != null && aaInfo.filePath.equals(info.filePath))) {
							key = (String) me.getKey();
						}
					}
				}
				
				// Removing after the loop keeps the map unchanged while it is iterated.
				if (null != key)
					this.apkInfos.remove(key);

				this.apkInfos.put(info.uri, info);
				queueDownload(info);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void removeApkInfo(String url) {
		try {
			if (!TextUtils.isEmpty(url)) {
				this.apkInfos.remove(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes the first record, in hash order, whose package matches and whose version code is -1 or
	 * equal to the installed one; a version 5 record stays when version 6 installs. A hit is
	 * removed, its file is deleted when deleteAfterInstall is 1, and installSuccessAction is
	 * broadcast with the record.
	 */
	private void handleInstalled(String packageName, PackageInfo pi) {
		try {
			if (TextUtils.isEmpty(packageName) || pi == null)
				return;

			boolean finished = false;
			ApkFileInfo installedApk = null;
			String urlKey = null;
			Iterator i = this.apkInfos.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry me = (Map.Entry) i.next();
				if (me.getValue() == null)
					continue;
				
				ApkFileInfo aaInfo = (ApkFileInfo) me.getValue();

				// a version code of -1 matches any installed version
				if (packageName.equals(aaInfo.packageName)
						&& (aaInfo.versionCode == -1 || pi.versionCode == aaInfo.versionCode)) {
					finished = true;
					installedApk = (ApkFileInfo) me.getValue();
					urlKey = (String) me.getKey();
					break;
				}
			}

			if (finished) {
				this.apkInfos.remove(urlKey);

				if (installedApk.deleteAfterInstall == 1) {
					ApkFileUtils.deleteApkFile(installedApk.filePath, context);
				}
				// broadcast
				Intent intent = new Intent();
				intent.setAction(ServiceConstants.installSuccessAction);
				intent.putExtra(ServiceConstants.installFileInfoKey, installedApk);
				context.sendBroadcast(intent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The category written here is what onDownloadOver checks; a URL without a record is ignored.
	 */
	public final void setStatus(String url, int status) {
		try {
			if (this.apkInfos.containsKey(url)
					&& this.apkInfos.get(url) != null) {
				this.apkInfos.get(url).category = status;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static ApkFileInfo toApkFileInfo(DownloadInfo info, boolean mulThread) {
		if (info == null)
			return null;

		ApkFileInfo apk = new ApkFileInfo();

		try {
			apk.packageName = info.packageName;
			apk.filePath = info.filePath;
			apk.versionName = info.versionName;
			apk.versionCode = info.versionCode;
			apk.uri = info.uri;
			apk.appName = info.appName;
			apk.category = info.category;
			
			if (mulThread) {
				apk.multiThread = 1;
			} else {
				apk.multiThread = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return apk;
	}

	private void queueDownload(ApkFileInfo info) {
		if (info == null)
			return;

		// The queued flag turns repeat calls into no-ops until something resets it to 0, as
		// onPackageRemoved does.
		if (info.queued == 1)
			return;

		info.queued = 1;

		// first set installModeConfig
		APPGlobal.instance.getLocalAppManager().setInstallModeConfig(installModeConfig);
		APPGlobal.instance.getLocalAppManager().installApk(handler, apkHelper, info);
	}

	/**
	 * Each install outcome is rebroadcast with the record under installFileInfoKey, so receivers
	 * tell outcomes apart only by action.
	 */
	@Override
	public final void onCancelled(ApkFileInfo info) {
		Intent intent = new Intent();
		intent.setAction(ServiceConstants.installStartAction);
		intent.putExtra(ServiceConstants.installFileInfoKey, info);
		context.sendBroadcast(intent);
	}

	@Override
	public final void onSucceeded(ApkFileInfo info) {
		Intent intent = new Intent();
		intent.setAction(ServiceConstants.normalInstallStartAction);
		intent.putExtra(ServiceConstants.installFileInfoKey, info);
		context.sendBroadcast(intent);
	}

	@Override
	public final void onFailed(ApkFileInfo info) {
		Intent intent = new Intent();
		intent.setAction(ServiceConstants.installFailedAction);
		intent.putExtra(ServiceConstants.installFileInfoKey, info);
		context.sendBroadcast(intent);
	}

	@Override
	public final void onRetry(String packageName, ApkFileInfo info) {
		// A later retry for the same package replaces the earlier record; an empty package name is
		// ignored.
		try {
			if (!TextUtils.isEmpty(packageName)) {
				this.cachedInfos.put(packageName, info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onDismissed(String packageName) {
		try {
			this.cachedInfos.remove(packageName);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onPackageInstalled(String packageName, PackageInfo pi) {
		handleInstalled(packageName, pi);
		// updateApkSuccessAction goes out for every install event, even when no record matched,
		// and the package extra is left out when the name is empty.
		try {
			if (context != null) {
				Intent intent = new Intent(ServiceConstants.updateApkSuccessAction);
				if (!TextUtils.isEmpty(packageName)) {
					intent.putExtra(ServiceConstants.packageNameKey, packageName);
				}
				
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onPackageUpdated(String packageName, PackageInfo pi) {
		// Updates run the same record matching but send no updateApkSuccessAction.
		handleInstalled(packageName, pi);
	}

	@Override
	public final void onPackageRemoved(String packageName) {
		if (TextUtils.isEmpty(packageName))
			return;

		if (this.cachedInfos.containsKey(packageName)) {
			ApkFileInfo afi = this.cachedInfos.get(packageName);
			if (afi != null) {
				// Resetting queued lets queueDownload pass its guard; the entry is dropped even
				// when its value is null.
				afi.queued = 0;
				queueDownload(afi);
			}
			this.cachedInfos.remove(packageName);
		}
	}

	@Override
	public final void onDownloadFailed(String uri, String name) {
		// remove the failed task
		removeApkInfo(uri);
	}

	@Override
	public final void onDownloadOver(String uri) {
		try {
			if (this.apkInfos.containsKey(uri)) {
				ApkFileInfo afi = this.apkInfos.get(uri);
				if (afi != null) {
					// Category 1 queues the install and keeps the record for handleInstalled to
					// remove; any other category, or a null record, is dropped.
					if (afi.category == 1) {
						queueDownload(afi);
					} else {
						this.apkInfos.remove(uri);
					}
				} else {
					this.apkInfos.remove(uri);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onDownloadChange(String uri, int arg0, int arg1) {
		// do nothing
	}
}
