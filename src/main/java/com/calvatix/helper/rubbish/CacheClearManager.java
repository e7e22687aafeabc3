/*
 * Collects per-app cache, data and code sizes for user-installed apps, and can ask the system to
 * free storage; both use PackageManager methods looked up by reflection at runtime. loadAppInfos
 * resets the totals, fills appInfos from LocalAppManager and fires one asynchronous size request
 * per app. Each PkgSizeObserver later writes its app's sizes and adds them to the shared totals
 * and completedCount. loadAppInfos holds the manager's lock and each observer locks the same
 * object, so no callback can update the totals until the loop has returned. freeStorage is
 * independent of the scan.
 */
package com.calvatix.helper.rubbish;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.calvatix.helper.bean.AppSizeInfo;
import com.calvatix.helper.util.cache.AppSizeCalculator;

public final class CacheClearManager {
	 

	public CacheClearManager(Context context){
		this.context=context;
		packageManager = this.context.getPackageManager();
		this.localAppManager = new LocalAppManager(this.context);
	}

	private Context context;
	private PackageManager packageManager;
	private LocalAppManager localAppManager;

	public List<AppSizeInfo> appInfos;

	AppSizeCalculator.SizeListener scanCallback;

	public int completedCount = 0;
	public long totalCacheSize = 0;
	public long totalCodeSize = 0;
	public long totalDataSize = 0;

	/**
	 * Returns whatever the reflective call returns, or null if the lookup or the call throws; the
	 * observer only logs each package name and its success flag.
	 */
	public final Object freeStorage(){

		Object object = null;

		try {
			Method method = packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);

			// request (total size of the data partition - 1) bytes so the system trims all app caches
			File f = Environment.getDataDirectory();  
			long totalB;  

			// With no data directory the size is 0, and the request becomes -1 bytes.
			if (f == null) {  
				totalB = 0L;  
			} else {  
				String path = f.getPath();  
				StatFs fs = new StatFs(path);  
				long blockSize = fs.getBlockSize();  
				// blockSize is a long, so the product is computed as long: 1,000,000 blocks of
				// 4096 bytes give 4,096,000,000 with no int overflow.
				totalB = fs.getBlockCount() * blockSize;  
			}  

			Long requested = totalB - 1L;

			object = method.invoke(packageManager, requested, new IPackageDataObserver.Stub(){

				@Override
				public void onRemoveCompleted(String arg0, boolean arg1) {
					Log.d("size" , " package = " + arg0 + " bool =  " + arg1);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * Parses the SDK level from the Build.VERSION.SDK string. An unparsable value gives 0, which
	 * sends loadAppInfos down the older two-argument lookup.
	 */
	private static int getSdkVersion() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return version;
	}

	class RemoveObserver extends IPackageDataObserver.Stub{

		final CacheClearManager manager;

		RemoveObserver(CacheClearManager manager){
			this.manager = manager;
		}

		@Override
		public void onRemoveCompleted(String packageName, boolean succeeded) {
		}
	}

	/**
	 * Receives one app's PackageStats on a binder thread and folds it into the owning manager's
	 * totals.
	 */
	public static class PkgSizeObserver extends IPackageStatsObserver.Stub{
		 
		final CacheClearManager manager;

		public PkgSizeObserver(CacheClearManager manager){
			this.manager = manager;
		}

		AppSizeInfo appInfo;

		public PkgSizeObserver(CacheClearManager manager, AppSizeInfo appInfo) {
			this.manager = manager;
			this.appInfo = appInfo;
		}

		@Override
		public void onGetStatsCompleted(PackageStats pStas, boolean succeeded) {

			// Locking the manager serialises callbacks with each other and with loadAppInfos, so
			// the += updates on the shared totals never interleave.
			synchronized (manager) {
			try {

				appInfo.cacheSize = pStas.cacheSize;
				appInfo.dataSize = pStas.dataSize;
				appInfo.codeSize = pStas.codeSize;

				// Only positive sizes are added, so a zero or negative size leaves the totals
				// unchanged while the app still counts as completed.
				if(appInfo.cacheSize > 0){
					manager.totalCacheSize += appInfo.cacheSize;
				}

				if(appInfo.dataSize > 0){
					manager.totalDataSize += appInfo.dataSize;
				}

				if(appInfo.codeSize > 0){
					manager.totalCodeSize += appInfo.codeSize;
				}

				manager.completedCount += 1;

				if(null != manager.scanCallback){

					// This equality marks the callback that completes the batch; with 30 apps
					// listed it holds on the 30th callback.
					if(manager.appInfos.size() == manager.completedCount){

						AppSizeCalculator.SizeListener callback = manager.scanCallback;
						List<AppSizeInfo> infos = manager.appInfos;
						long cacheSize = manager.totalCacheSize;

					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			} 
			}

		}

	}

	/**
	 * Returns at once with name, icon and version filled in. The size fields and totals arrive
	 * later through the observers, so callers must not read them as final on return. Every listed
	 * app is added even if its size request fails, because that failure is caught inside the loop.
	 */
	public synchronized List<AppSizeInfo> loadAppInfos(){

		// Resetting here makes a repeated scan start from zero. appInfos is replaced rather than
		// cleared, so a list returned earlier stays as it was.
		scanCallback = null;
		completedCount = 0;
		totalCacheSize = 0;
		totalCodeSize = 0;
		totalDataSize = 0;

		appInfos = new ArrayList<AppSizeInfo>();

		try {

			for(HashMap<String, Object> appc : localAppManager.getInstalledApps()){

				AppSizeInfo appInfo = new AppSizeInfo();
				appInfo.appName = String.valueOf(appc.get("appName"));
				appInfo.icon = (Drawable) appc.get("icon");
				// LocalAppManager stores versionCode as a boxed int, so this cast matches.
				appInfo.versionCode = (Integer) appc.get("versionCode");
				appInfo.versionName = String.valueOf(appc.get("versionName"));
				appInfo.packageName = (String) appc.get("packageName");

				try {

					if(null != appInfo.packageName){

						try {

							// From API 17 the method takes a user id. myUid()/100000 gives it
							// because each user owns a block of 100000 uids, so uid 1010123 gives
							// user 10. From API 24 the method is named getPackageSizeInfoAsUser.
							if(getSdkVersion() > 16){

								// Each call passes a fresh PkgSizeObserver bound to this appInfo,
								// so the result lands on the right entry whatever order the
								// callbacks come back in.
								packageManager.getClass().getDeclaredMethod(getSdkVersion() >= 24 ? "getPackageSizeInfoAsUser" : "getPackageSizeInfo", new Class<?>[]{String.class, int.class, IPackageStatsObserver.class}).invoke(packageManager, appInfo.packageName, android.os.Process.myUid() / 100000, new PkgSizeObserver(this, appInfo));

							}else{

								packageManager.getClass().getDeclaredMethod("getPackageSizeInfo", new Class<?>[]{String.class, IPackageStatsObserver.class}).invoke(packageManager, appInfo.packageName,new PkgSizeObserver(this, appInfo));

							}

						} catch (Exception e) {
							e.printStackTrace();
							// The rethrow reaches the catch just below, which logs it again and
							// lets the loop go on to add the app.
							throw e;
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				appInfos.add(appInfo);

			}


		} catch (Exception e) {
			e.printStackTrace();
		}

		return appInfos;
	}

}
