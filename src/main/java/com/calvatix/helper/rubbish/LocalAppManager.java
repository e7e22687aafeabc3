/*
 * Wraps PackageManager for queries about other installed apps. It lists user-installed packages as
 * key-value maps, checks installation, launches and uninstalls apps, and lists launchable
 * activities. Every listing leaves out this app's own package, compared against
 * context.getPackageName(). getInstalledApps supplies the maps that CacheClearManager turns into
 * AppSizeInfo objects. HelperPkgObserver turns a PackageStats reply into one total size for a
 * callback.
 */
package com.calvatix.helper.rubbish;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


public final class LocalAppManager {

	private Context context;

	public PackageManager packageManager;

	public LocalAppManager(Context context) {

		this.context = context;

		packageManager = context.getPackageManager();
	}

	private int count = 0;

	/**
	 * Keeps a package only when it carries neither FLAG_SYSTEM nor FLAG_UPDATED_SYSTEM_APP, so
	 * preinstalled apps are dropped even after an update. Each map holds icon, appName,
	 * appDescription, versionCode as a boxed int, versionName and packageName. Any exception stops
	 * the scan and returns the apps gathered so far.
	 */
	public final ArrayList<HashMap<String, Object>> getInstalledApps() {

		ArrayList<HashMap<String, Object>> apps = new ArrayList<HashMap<String, Object>>();

		try {

			List<PackageInfo> packages = packageManager.getInstalledPackages(0);

			for (int i = 0; i < packages.size(); i++) {
				PackageInfo packageInfo = packages.get(i);
				HashMap<String, Object> item = new HashMap<String, Object>();

				if(((packageInfo.applicationInfo.flags &
						ApplicationInfo.FLAG_SYSTEM ) == 0) &&
						(( packageInfo.applicationInfo.flags &
								ApplicationInfo.FLAG_UPDATED_SYSTEM_APP ) == 0)){

					item.put("icon", packageInfo.applicationInfo.loadIcon(packageManager));
					item.put("appName", packageInfo.applicationInfo.loadLabel(packageManager));
					item.put("appDescription", packageInfo.applicationInfo.loadDescription(packageManager));
					item.put("versionCode", packageInfo.versionCode);
					item.put("versionName", packageInfo.versionName);
					item.put("packageName", packageInfo.applicationInfo.packageName);

					if (!context.getPackageName().equals(packageInfo.applicationInfo.packageName)) {
						apps.add(item);
					}
				}


			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return apps;
	}

	/**
	 * True exactly when getPackageInfo finds the package; a NameNotFoundException leaves path null
	 * and gives false.
	 */
	public final boolean isInstalled(String packageName) {

		PackageInfo path = null;

		try {
			path = packageManager.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {

		}

		return path == null ? false : true;
	}

	@SuppressWarnings("deprecation")
	public final boolean launchApp(Context context, String pkgName) {
		Intent intent = packageManager.getLaunchIntentForPackage(pkgName);
		if (intent == null) {
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN);
			resolveIntent.addCategory(Intent.CATEGORY_HOME);
			// setPackage already limits the results to pkgName; the equals check below repeats
			// that filter before taking the first hit.
			resolveIntent.setPackage(pkgName);
			List<ResolveInfo> apps = packageManager.queryIntentActivities(resolveIntent, 0);
			for (int i = 0; i < apps.size(); ++i) {
				ResolveInfo ri = apps.get(i);
				String packageName = ri.activityInfo.packageName;
				String className = ri.activityInfo.name;
				if (pkgName.equals(packageName)) {
					intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					intent.setComponent(new ComponentName(pkgName, className));
					break;
				}
			}
		}

		if (intent != null) {
			context.startActivity(intent);
		}

		return intent == null ? false : true;
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets the uninstall screen start from a non-activity context; any
	 * exception while starting it is only printed.
	 */
	public static void uninstallApp(Context context, String pkgName) {
		try {
			Uri packageUri = Uri.parse("package:" + pkgName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
			uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(uninstallIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Lists launcher activities first, then adds HOME activities whose package/class key was not
	 * seen among them. Only launcher entries go into appMap, so two HOME entries with the same key
	 * would both be kept. A package whose info cannot be read is still listed, but setSystemApp is
	 * never called for it.
	 */
	public final List<LaunchableApp> getLaunchableApps() {

		List<LaunchableApp> applist = new ArrayList<LaunchableApp>();

		applist.clear();

		Intent mainIntent = new Intent(Intent.ACTION_MAIN);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> resolveInfoList = packageManager.queryIntentActivities(mainIntent, 0);

		Map<String, LaunchableApp> appMap = new HashMap<String, LaunchableApp>();

		for (int i = 0; i < resolveInfoList.size(); i++) {
			ResolveInfo resolveInfo = resolveInfoList.get(i);

			LaunchableApp app = new LaunchableApp();

			app.packageName = resolveInfo.activityInfo.packageName;

			if(!app.packageName.equals(context.getPackageName())){

				app.className = resolveInfo.activityInfo.name;

				app.label = String.valueOf(resolveInfo.loadLabel(packageManager));

				try {
					PackageInfo packageInfo = packageManager.getPackageInfo(app.packageName, 0);

					if (null != packageInfo){
						// FLAG_SYSTEM is bit 0, so the masked value is 1 or 0 and the == 1 test
						// works as a plain flag check.
						app.setSystemApp((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1);
					}

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				applist.add(app);
				appMap.put(buildComponentKey(app.packageName, app.className), app);
			}
		}

		// home activities not already listed as launcher entries
		Intent homeIntent = new Intent();
		homeIntent.setAction(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);

		List<ResolveInfo> resolveInfoHomeList = packageManager.queryIntentActivities(homeIntent, 0);

		for (int i = 0; i < resolveInfoHomeList.size(); i++) {

			ResolveInfo resolveInfo = resolveInfoHomeList.get(i);

			LaunchableApp app = new LaunchableApp();

			app.packageName = resolveInfo.activityInfo.packageName;

			if(!app.packageName.equals(context.getPackageName())){

				app.className = resolveInfo.activityInfo.name;

				String flattenToComponentName = buildComponentKey(app.packageName, app.className);

				if(!appMap.containsKey(flattenToComponentName)){
					app.label =  String.valueOf(resolveInfo.loadLabel(packageManager));
					try {
						PackageInfo packageInfo = packageManager.getPackageInfo(app.packageName, 0);

						if (null != packageInfo){
							app.setSystemApp((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1);
						}

					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}


					applist.add(app);

				}

			}
		}

		return applist;
	}

	/**
	 * Joins package and class with a slash, so a.b and a.b.Main give a.b/a.b.Main; a null package
	 * becomes the text null.
	 */
	private static String buildComponentKey(String packageName, String className) {
		return new StringBuilder(String.valueOf(packageName)).append("/").append(className).toString();
	}

	/**
	 * Reports one app's combined cache, data and code bytes to the callback, under the package
	 * name given at construction. The manager-only constructor leaves the callback null, so
	 * replies to such an observer are ignored.
	 */
	public static class HelperPkgObserver extends IPackageStatsObserver.Stub{
	 
		final LocalAppManager manager;

		public HelperPkgObserver(LocalAppManager manager){
			this.manager = manager;
		}

		private String mPackageName;
		private com.calvatix.helper.util.LocalAppManager.SizeCallback mCallback;

		public HelperPkgObserver(LocalAppManager manager, String packageName,
				com.calvatix.helper.util.LocalAppManager.SizeCallback callback) {
			this.manager = manager;
			mPackageName = packageName;
			mCallback = callback;
		}

		@Override
		public void onGetStatsCompleted(PackageStats pStas, boolean succeeded) {

			try {
				if (null != mCallback) {
					// For example, 2,000 cache, 5,000 data and 10,000 code bytes report 17,000;
					// PackageStats sizes are long, so the sum is done in long.
					long total_size = pStas.cacheSize + pStas.dataSize
							+ pStas.codeSize;
					mCallback.onSizeResult(mPackageName, total_size);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
