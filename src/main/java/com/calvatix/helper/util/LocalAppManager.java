/*
 * Wraps PackageManager queries for this device's apps: listing user and launcher apps, reading
 * labels, icons, uids and sizes, launching packages, inspecting downloaded APK archives, and
 * deciding whether to install one. Install requests enter through installApk. With a Handler, an
 * ApkInstallTask compares the archive against the installed package on a background thread and
 * posts one outcome runnable back to that Handler; RetryInstallRunnable then calls installApks,
 * which starts an InstallTask thread. installApks stores the APKs and listener in instance fields,
 * so each call replaces the previous ones. The mode set through setInstallModeConfig is read by
 * installApks and LocalInstallListener.
 */
package com.calvatix.helper.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.stats.tracker.AppUsageTracker;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.bean.ApkInfo;
import com.calvatix.helper.bean.HelperAppInfo;
import com.calvatix.helper.bean.StateInfo;
import com.calvatix.helper.util.baseappinfo.InstallModeConfig;
import com.calvatix.helper.util.download.DownloadInfo;
import com.calvatix.helper.util.download.DownloadPaths;
import com.calvatix.helper.util.download.SelfDownloadManager;
import com.calvatix.helper.util.install.InstallCallback;
import com.calvatix.helper.util.install.InstallTask;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class LocalAppManager {
	private final String tag = "LocalAppManager";
	private PackageManager packageManager;
	Context context;
	InstallModeConfig installModeConfig;
	public String [] calvatixPackages = {
			"com.calvatix.launcher",
			"com.calvatix.helper",
			"com.dianlv.tv",
			"com.verycd.tv",
			"com.tv.clean",
	};
	public String [] systemPackages = {
			"com.android.calendar",
			"com.android.contacts",
			"com.android.deskclock",
			"com.android.gallery3d",
			"com.android.music",
			"com.android.quicksearchbox",
			"com.google.android.apps.maps"
	};
	public LocalAppManager(Context context) {
		this.context = context;
		this.packageManager = context.getPackageManager();
	}
	public final void setInstallModeConfig(InstallModeConfig info) {
		this.installModeConfig = info;
	}
	/**
	 * Returns one map per package that has neither the system nor the updated-system flag, leaving
	 * out this app's own package. If the query throws, whatever was collected so far is returned,
	 * so an empty list can mean no user apps or a failure.
	 */
	public final ArrayList getInstalledUserApps() {
		ArrayList localAppCaches = new ArrayList();
		try {
			List<PackageInfo>  packageInfos = packageManager.getInstalledPackages(0);
			for(PackageInfo info: packageInfos) {
				if(((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && 
						(info.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0)
						&& !context.getPackageName().equals(info.applicationInfo.packageName)) {
					localAppCaches.add(toAppMap(info));
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		return localAppCaches;
	}
	
	/**
	 * is_system is written as false because only non-system packages reach here. A failure
	 * partway, Errors included, returns a map holding only the keys put before it.
	 */
	private HashMap toAppMap(PackageInfo info) {
		HashMap localAppCaches = new HashMap();
		try {
			localAppCaches.put("appName", info.applicationInfo.loadLabel(packageManager));
			localAppCaches.put("appDescription", info.applicationInfo.loadDescription(packageManager));
			localAppCaches.put("versionCode", info.versionCode);
			localAppCaches.put("versionName", info.versionName);
			localAppCaches.put("packageName", info.applicationInfo.packageName);
			localAppCaches.put("is_system", false);
			localAppCaches.put("local_update", info.lastUpdateTime);
		}catch(Exception e) {
			e.printStackTrace();
		}catch(Error e) {
			e.printStackTrace();
		}
		return localAppCaches;
	}
	
	/**
	 * Arrives through the Binder stub, so the callback may run on a binder thread rather than the
	 * caller's thread.
	 */
	public final class PackageSizeObserver extends IPackageStatsObserver.Stub{
		private SizeCallback callback;
		private String packageName;
		public PackageSizeObserver(String packageName, SizeCallback callback) {
			this.packageName = packageName;
			this.callback = callback;
		}
		@Override
		public final void onGetStatsCompleted(PackageStats packageStats,boolean succeeded) {
			try {
				if(callback != null) {
					// For example, cacheSize 2048, dataSize 10240 and codeSize 4096 give a
					// totalSize of 16384.
					long totalSize = packageStats.cacheSize+packageStats.dataSize+packageStats.codeSize;
					callback.onSizeResult(packageName, totalSize);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	public interface SizeCallback {
		public void onSizeResult(String packageName, long totalSize);
	}
	/**
	 * The size arrives later through SizeCallback, not as a return value. A null packageName does
	 * nothing and produces no callback. Reflection failures are printed and then rethrown.
	 */
	public final void requestPackageSize(String packageName, SizeCallback callback) throws IllegalAccessException, NoSuchMethodException,InvocationTargetException{
		try {
			if(packageName != null) {
				// From API 17 the hidden method takes an extra user id argument; from API 24 it is
				// named getPackageSizeInfoAsUser.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
					Method method = packageManager.getClass().getDeclaredMethod(
							Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? "getPackageSizeInfoAsUser" : "getPackageSizeInfo",
							String.class, int.class, IPackageStatsObserver.class);
					// Dividing the uid by the per-user range of 100000 yields the user id: uid
					// 1010123 gives user 10, and any uid below 100000 gives user 0.
					method.invoke(packageManager, packageName, android.os.Process.myUid()/100000, new PackageSizeObserver(packageName, callback));
				}else {
					Method method = packageManager.getClass().getDeclaredMethod(
							"getPackageSizeInfo", String.class, IPackageStatsObserver.class);
					method.invoke(packageManager, packageName, new PackageSizeObserver(packageName, callback));
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Returns null when the package is missing or when loading the icon throws, Errors included.
	 */
	public final Drawable getAppIcon(String packageName) {
		Drawable drawable = null;
		try {
			PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			drawable = info.applicationInfo.loadIcon(packageManager);
		} catch (Exception e) {
			e.printStackTrace();
		}catch(Error e) {
			e.printStackTrace();
		}
		return drawable;
	}
	
	/**
	 * Null or empty names and unknown packages give null instead of throwing.
	 */
	public final CharSequence getAppLabel(String packageName) {
		CharSequence name = null;
		if(!TextUtils.isEmpty(packageName)) {
			try {
				PackageInfo info = packageManager.getPackageInfo(packageName, 0);
				if (info != null) name = info.applicationInfo.loadLabel(packageManager);
			} catch (Exception e) { e.printStackTrace(); }
		}
		return name;
	}
	
	/**
	 * Returns 0 for empty or unknown package names.
	 */
	public final int getAppUid(String packageName) {
		int appUid = 0;
		if(!TextUtils.isEmpty(packageName)) {
			PackageInfo info = null;
			try { info = packageManager.getPackageInfo(packageName, 0);
			} catch (Exception e) { }
			if (info != null) appUid = info.applicationInfo.uid;
		}
		return appUid;
	}

	/**
	 * Any exception from the lookup, not only not-found, counts as not installed.
	 */
	public final boolean isInstalled(String packageName) {
		PackageInfo packageInfo = null;
		boolean state;
		try{
			packageInfo = packageManager.getPackageInfo(packageName, 0);
		}catch(Exception e) {
		}
		state = packageInfo != null;
		return state;
	}

	/**
	 * Feeds ApkInstallTask: title holds the package name, count holds the installed versionCode
	 * and extra holds the versionName. sameSignature is computed even when the package is absent;
	 * in that case it comes back true, so a fresh install takes the install path.
	 */
	public final StateInfo getAppVersionInfo(String packageName, String apkPath) {
		StateInfo result = new StateInfo();
		result.title = packageName;
		PackageInfo packageInfo = null;
		try{
			packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		}catch(Exception e) {
		}
		if (packageInfo != null) {
			result.installed = true;
			result.count = packageInfo.versionCode;
			result.extra = packageInfo.versionName;
			result.systemApp = ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
					|| ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
		}else{
			result.installed = false;
		}
		result.sameSignature = hasSameSignature(packageName, apkPath);
		return result;
	}

	/**
	 * Compares signatures as sets, so order and repeats are ignored: installed [A,B] matches
	 * archive [B,A], but [A] does not match [A,B]. If no package is installed, the result is a
	 * match. If the archive's signatures are unreadable, or any exception occurs, the result is
	 * false.
	 */
	private boolean hasSameSignature(String packageName, String apkPath) {
		try {
			Signature[] installedSignatures = getInstalledSignatures(packageName);
			Signature[] apkSignatures = getApkSignatures(apkPath);
			if(installedSignatures == null){
				return true;
			}
			if(apkSignatures == null){
				return false;
			}
			HashSet<Signature> installedSet = new HashSet<Signature>();
			for (Signature sig : installedSignatures) {
				installedSet.add(sig);
			}
			HashSet<Signature> apkSignaturesSet = new HashSet<Signature>();
			for (Signature sig: apkSignatures){
				apkSignaturesSet.add(sig);
			}
			if (installedSet.equals(apkSignaturesSet)) {
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Only NameNotFoundException is caught; a null result means the package is not installed.
	 */
	private Signature[] getInstalledSignatures(String packageName) {
		PackageInfo info = null;
		try {
			info = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) { }
		return info != null ? info.signatures : null;
	}
	
	/**
	 * Reads signatures from the archive without installing it; a parse failure or exception gives
	 * null.
	 */
	private Signature[] getApkSignatures(String apkPath) {
		try {
			PackageInfo info = packageManager.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			if(info != null)return info.signatures;
		} catch (Exception e) { e.printStackTrace(); }
		return null;
	}

	/**
	 * Tries the package's launch intent first. Failing that, it takes the first HOME-category
	 * activity inside the package and wraps it in an explicit launcher intent. The result is true
	 * whenever an intent was found, even if recording or starting it then threw.
	 */
	public final boolean launchApp(Context context ,String packageName) {
		boolean launch = false;
		Intent intent = packageManager.getLaunchIntentForPackage(packageName);
		if (intent == null) {
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN); 
			resolveIntent.addCategory(Intent.CATEGORY_HOME); 
			resolveIntent.setPackage(packageName);
			List<ResolveInfo> appList = packageManager.queryIntentActivities(resolveIntent, 0);
			for(int i = 0; i <appList.size(); i ++){
				ResolveInfo info = appList.get(i);
				String pkgName = info.activityInfo.packageName;
				String className = info.activityInfo.name;
				if(packageName.equals(pkgName)){
					intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName cn = new ComponentName(packageName, className);
					intent.setComponent(cn);
					break;
				}
			}
			
			// Runs only when no launch intent existed. If the Settings activity resolves, its
			// intent replaces any the HOME search found.
			if("com.android.settings".equals(packageName)){
				Intent settingsIntent = new Intent();
				settingsIntent.setClassName("com.android.settings", "com.android.settings.Settings");
				appList = packageManager.queryIntentActivities(settingsIntent, 0);
				if(appList != null && appList.size() > 0){
					intent = settingsIntent;
				}
			}
		}
		if(intent != null) {
			try {
				// The launch is recorded with the manager's context, but the activity starts from
				// the caller's context. NEW_TASK is required when that context is not an Activity.
				AppUsageTracker.getInstance(this.context).recordLaunch(packageName);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch(Error e){
				e.printStackTrace();
			}catch (Exception e) { 
				e.printStackTrace(); 
			}
		}
		launch = (intent != null);
		return launch;
	}

	/**
	 * With no Handler, the install starts at once through installApks and skips the version and
	 * signature checks. With a Handler, those checks run on a new thread in ApkInstallTask, and
	 * the outcome is posted to that Handler.
	 */
	public final void installApk(Handler handler, InstallCallback listener, ApkFileInfo apkInfo) {
		try {
			Logger.info("size", "run  installApk " + apkInfo.packageName);
			if (apkInfo != null) {
				if (apkInfo.installState == 1) { //已安装的版本更高，不需安装，直接返回
					if (listener != null) listener.onInstallFailed(apkInfo, false);

				} else if (handler == null) {

					installApks(listener, apkInfo);

				} else {
					new Thread(new ApkInstallTask(handler, listener, apkInfo)).start();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on a background thread and never calls the listener itself. Each outcome is posted as a
	 * runnable, so listener calls happen on the Handler's thread.
	 */
	public final class ApkInstallTask implements Runnable {
		private Handler handler;
		InstallCallback listener;
		ApkFileInfo apkInfo;
		ApkInstallTask(Handler handler, InstallCallback listener, ApkFileInfo apkInfo) {
			this.handler = handler;
			this.listener = listener;
			this.apkInfo = apkInfo;
		}

		// 供主线程回调访问外部的管理器
		LocalAppManager getManager() {
			return LocalAppManager.this;
		}

		@Override
		public final void run() {
			// Taking installed versionCode 12 and archive versionCode 10: with the same signature,
			// a system app posts InstallFailedNotifier and a user app posts
			// InstallFailedNotifier2. With the same signature and an installed versionCode of 10
			// or lower, or no install at all, RetryInstallRunnable is posted to install. A
			// signature mismatch posts VerifyApkRunnable.
			final StateInfo result = getAppVersionInfo(apkInfo.packageName, apkInfo.filePath);
			if (result.sameSignature) {
				if (result.installed && result.count > apkInfo.versionCode) {
					if (result.systemApp) {
						apkInfo.setSystemApp(result.systemApp);
						handler.post(new InstallFailedNotifier(this));
					} else {
						apkInfo.installState = 1; //已安装的非系统应用版本更高，不去安装
						handler.post(new InstallFailedNotifier2(this));
					}
				} else {
					handler.post(new RetryInstallRunnable(this));
				}
			} else {
				apkInfo.setSystemApp(result.systemApp);
				handler.post(new VerifyApkRunnable(this));
			}
		}
	}
	
	/**
	 * Falls back to LocalInstallListener when no listener is given. The install runs on a new
	 * InstallTask thread with the current install mode, which is null if setInstallModeConfig was
	 * never called.
	 */
	public final void installApks(InstallCallback listener, ApkFileInfo... apkInfos) {
		this.pendingApks = apkInfos;
		this.installListener = listener;
		try{
			if(installListener == null){
				this.installListener = new LocalInstallListener(this);
			}
			new Thread(new InstallTask(installModeConfig, context, installListener, apkInfos)).start();
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	private int pendingCount = 0;
	private ApkFileInfo [] pendingApks;
	private InstallCallback installListener;

	/**
	 * Deletes each .apk in the download directory whose archive package name equals packageName; a
	 * null packageName deletes nothing. A file that fails to parse is skipped without stopping the
	 * scan.
	 */
	public final void deleteSameNameApks(final String packageName) {
		try {
			File dir = new File(DownloadPaths.getDownloadDir());
			if (dir.exists()&&dir.isDirectory()) {
				File [] apkFiles = dir.listFiles(new ApkFilenameFilter(this));
				for (File apkFile : apkFiles) {
					try {
						PackageInfo packageInfo = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(),PackageManager.GET_ACTIVITIES);
						if (packageInfo != null) {
							if(packageName != null && packageName.equals(packageInfo.packageName)){
								Logger.debug("size", "删除同名安装包 + package = "+ packageName+ " path = "+ apkFile.getAbsolutePath());
								apkFile.delete(); // 删除安装包
							}
						}
					} catch (Exception e) { e.printStackTrace(); }
				}
			}
		} catch (Exception e) { e.printStackTrace(); }
	}
	/**
	 * Parses each .apk under path into an ApkInfo whose downloadUrl is set to the local path. A
	 * file whose parsing or label or icon loading throws is deleted; one that merely parses to
	 * null is kept but left out of the list.
	 */
	public final List listApkFiles(String path) {
		List<ApkInfo> result = new ArrayList<ApkInfo>();
		try {
			File dir = new File(path);
			if (dir.exists()&&dir.isDirectory()) {
				File [] apkFiles = dir.listFiles(new ApkFilenameFilter(this));

				for (File apkFile : apkFiles) {
					try {
						PackageInfo pi = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
						if (pi != null) {
							ApkInfo apkInfo = new ApkInfo();
							apkInfo.path = apkFile.getAbsolutePath();
							apkInfo.packageName = pi.packageName;
							apkInfo.versionCode = pi.versionCode;
							apkInfo.versionName = pi.versionName;
							ApplicationInfo appInfo = pi.applicationInfo;
							// Pointing both source dirs at the archive lets the label and icon be
							// loaded from the uninstalled file.
							appInfo.sourceDir = apkInfo.path;
							appInfo.publicSourceDir = apkInfo.path;

							apkInfo.label = packageManager.getApplicationLabel(appInfo).toString();
							apkInfo.icon = packageManager.getApplicationIcon(appInfo);
							apkInfo.downloadUrl = apkInfo.path;
							result.add(apkInfo);
						}
					} catch (Exception e) { 
						e.printStackTrace();
						try {
							apkFile.delete();//删除安装包
						} catch (Exception e1) { e.printStackTrace();}
					}

				}
			}
		} catch (Exception e) { e.printStackTrace(); }
		return result;
	}
	
	/**
	 * Returns null for a missing file or one that cannot be parsed as an archive.
	 */
	public final PackageInfo getApkPackageInfo(File file) {
		PackageInfo packageInfo = null;
		if (file.exists()) packageInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(),PackageManager.GET_ACTIVITIES);
		return packageInfo;
	}
	
	/**
	 * Returns package name, versions and path when the downloader's record points to an existing
	 * file that parses as an APK; md5 is only checked for null. Any failed lookup, missing file or
	 * parse failure gives null.
	 */
	public final ApkFileInfo getDownloadedApkInfo(String downloadUrl, String md5) {
		if (md5 == null || downloadUrl == null || downloadUrl.length() == 0) return null;
		String apkPath;
		try {
			DownloadInfo downloadInfo = APPGlobal.instance.getDownloader().getDownloadInfo(downloadUrl);
			apkPath = downloadInfo != null ? downloadInfo.filePath : "";
		} catch (Exception e) { apkPath = ""; e.printStackTrace(); }
		ApkFileInfo info;
		try{
			File file = new File(apkPath);
			if (file.exists()) {
				PackageInfo packageInfo = packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
				if (packageInfo != null) {
					info = new ApkFileInfo();
					info.filePath = file.getAbsolutePath();
					info.packageName = packageInfo.packageName;
					info.versionCode = packageInfo.versionCode;
					info.versionName = packageInfo.versionName;
					return info;
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
		info = null;
		return info;
	}
	
	/**
	 * updatable and running come from record statuses 1001 and 1002; without a record, both are
	 * left untouched. installed means only that the downloaded file exists and parses as an APK,
	 * not that the package is on the device.
	 */
	public final SelfDownloadManager.DownloadFlags getDownloadStatus(String downloadUrl) {
		if (downloadUrl == null || downloadUrl.length() == 0) return null;
		long time1 = System.currentTimeMillis();
		SelfDownloadManager.DownloadFlags flags = new SelfDownloadManager.DownloadFlags();
		DownloadInfo downloadInfo = null;
		try{
			downloadInfo = APPGlobal.instance.getDownloader().getDownloadInfo(downloadUrl);
		}catch(Exception e) { e.printStackTrace(); }
		Log.v("Gtime", ">>>>>>> getDownloadInfo = "+(System.currentTimeMillis()-time1));
		String apkPath = "";

		long time2 = System.currentTimeMillis();
		if (downloadInfo != null) {
			apkPath = downloadInfo.filePath;
			flags.updatable = downloadInfo.status == 1001 ? true : false;
			flags.running = downloadInfo.status == 1002 ? true : false;
		}
		try{
			File file = new File(apkPath);
			if (file.exists()&&(packageManager.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES) != null)) {
				flags.installed = true;
			}
		}catch(Exception e) {e.printStackTrace();}
		Log.v("Gtime", ">>>>>>> getApkFileExsit = "+(System.currentTimeMillis()-time2));
		return flags;
	}
	
	/**
	 * Collects launcher activities, then adds HOME activities that are not already listed,
	 * skipping this app in both passes. In each HelperAppInfo, label holds the package name,
	 * packageName holds the activity class name and versionName holds the display label. checked
	 * marks system apps.
	 */
	public final List getLauncherApps() {

		List apps = new ArrayList();
		apps.clear();
		// 新建一个INTENT，用于获得设备上的入口APP
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> list = packageManager.queryIntentActivities(mainIntent, 0);


		HelperAppInfo appInfo;
		Map<String, HelperAppInfo> tempApps = new HashMap<>();
		for (int i = 0; i < list.size(); i++) {

			ResolveInfo ri = list.get(i);
			appInfo = new HelperAppInfo();
			appInfo.label = ri.activityInfo.packageName;
			if (appInfo.label.equals(context.getPackageName())) {
				continue;
			}
			appInfo.packageName = ri.activityInfo.name;
			appInfo.versionName = ri.loadLabel(packageManager).toString();
			try {
				PackageInfo info = packageManager.getPackageInfo(
						appInfo.label, 0);
				if (info != null) {
					appInfo.setChecked((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			apps.add(appInfo);
			// Keying by package and activity lets one package list several entry activities while
			// the HOME pass skips components already added.
			tempApps.put(buildComponentKey(appInfo.label, appInfo.packageName), appInfo);
		}

		//补充入口列表中没有的桌面类应用
		Intent intentR=new Intent();
		intentR.setAction(Intent.ACTION_MAIN);
		intentR.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intentR, 0);
		for (int i=0;i<resolveInfos.size();i++) {
			ResolveInfo ri = resolveInfos.get(i);
			appInfo = new HelperAppInfo();
			appInfo.label = ri.activityInfo.packageName;
			if (appInfo.label.equals(context.getPackageName())) continue;
			appInfo.packageName=ri.activityInfo.name;
			if (tempApps.containsKey(buildComponentKey(appInfo.label, appInfo.packageName))) continue;
			appInfo.versionName = ri.loadLabel(packageManager).toString();
			try {
				PackageInfo info = packageManager.getPackageInfo(appInfo.label, 0);
				if (info != null) {
					appInfo.setChecked((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM);
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			apps.add(appInfo);
		}
		return apps;
	}

	/**
	 * For example, "a.b" and "a.b.Main" give "a.b/a.b.Main".
	 */
	private static String buildComponentKey(String label, String packageName) {
		StringBuilder sb = new StringBuilder();
		sb.append(label);
		sb.append("/");
		sb.append(packageName);
		return sb.toString();
	}

}
