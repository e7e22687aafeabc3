/*
 * Keeps an in-memory index of the installed packages, made of all apps, non-system apps,
 * launchable apps and a package-name map, all guarded by one lock object. The constructor builds
 * the index and starts a background cleanup that prunes whitelist, traffic and boot-start records
 * of packages that are no longer present. It also schedules RefreshHandler to rebuild the index
 * and clean up every two minutes. Package install, update and removal callbacks patch the index in
 * place and then send a broadcast limited to this app. Labels are filled in later by
 * LoadLabelsTask, which sends the same broadcast when it finishes.
 */
package com.calvatix.helper.util.baseappinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.pages.myapps.MyAppsManager;
import com.calvatix.helper.settings.SettingsProvider;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.UpperCaseCache;
import com.calvatix.helper.util.boot.BootStartHelper;
import com.calvatix.helper.util.memory.WhitelistDatabase;
import com.calvatix.helper.util.service.PackageListener;
import com.calvatix.helper.util.service.ServiceConstants;
import com.calvatix.helper.util.traffic.TrafficAppItem;
import com.calvatix.helper.util.traffic.TrafficDbHelper;
import com.calvatix.helper.util.traffic.TrafficMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class BaseAppManager implements PackageListener {

	private final String tag = "MarketLocalAppManager";
	private final int initialDelay = 0;
	/**
	 * 2 * 60 * 1000 = 120000 ms, two minutes; RefreshHandler repeats the same delay as a literal
	 * when it reschedules itself.
	 */
	private final int refreshInterval = 2 * 60 * 1000;

	Context context;
	/**
	 * The three lists and appMap are created once and afterwards only cleared and refilled, so the
	 * list objects the getters return stay the same across reloads.
	 */
	private List installedApps;
	private List nonSystemApps;
	private List launchableApps;
	HashMap appMap;
	/**
	 * Every read and write of the four collections goes through this monitor; CleanupTask holds it
	 * for its whole run, so a reload and a cleanup never interleave.
	 */
	Object lock = new Object();
	PackageManager packageManager;
	private MyAppsManager myAppsManager;

	private int refreshCount = 0;

	/**
	 * Built without a Looper argument, the Handler binds to the looper of the constructing thread,
	 * so the manager must be created on a thread that has a Looper, such as the main thread.
	 */
	Handler refreshHandler = new RefreshHandler(this);
	WhitelistDatabase whitelistDatabase;
	TrafficDbHelper trafficManager;

	private IntentFilter packageFilter;
	private BroadcastReceiver packageReceiver = new ActionReceiver(this);

	public BaseAppManager(Context c, MyAppsManager callback) {
		context = c;
		myAppsManager = callback;
		packageManager = context.getPackageManager();

		// Media intents carry a data URI, and a filter only matches such intents when it names
		// their scheme, hence the file scheme below; the filter takes effect only once
		// registerReceiver is called.
		packageFilter = new IntentFilter();
		packageFilter.addAction(android.content.Intent.ACTION_MEDIA_MOUNTED);
		packageFilter.addAction(android.content.Intent.ACTION_MEDIA_UNMOUNTED);
		packageFilter.addAction(android.content.Intent.ACTION_MEDIA_EJECT);
		packageFilter
				.addAction(android.content.Intent.ACTION_MEDIA_BAD_REMOVAL);
		packageFilter.addAction("android.intent.action.MEDIA_REMOVED");
		packageFilter.addDataScheme("file");

		whitelistDatabase = WhitelistDatabase.getInstance(c);
		trafficManager = TrafficDbHelper.getInstance(c);

		// The first scan runs synchronously on the constructing thread; cleanup compares records
		// against appMap, so it starts only after the map is filled.
		reloadInstalledApps();
		startCleanup();

		refreshHandler.sendEmptyMessageDelayed(0, refreshInterval);
	}

	/**
	 * Rebuilds all four collections from PackageManager under the lock and skips this app's own
	 * package. A package is system when FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP is set, and only
	 * the other packages go to nonSystemApps. A package is launchable if it has a launch intent,
	 * or a MAIN activity with the HOME category, or, for the settings package only, a resolvable
	 * explicit Settings activity. Labels are left unset here and filled in by LoadLabelsTask.
	 */
	final void reloadInstalledApps() {
		Log.d("fortest", "分类本地应用");

		synchronized (lock) {
			if (installedApps == null) {
				installedApps = new ArrayList();
			}
			installedApps.clear();

			if (nonSystemApps == null) {
				nonSystemApps = new ArrayList();
			}
			nonSystemApps.clear();

			if (appMap == null) {
				appMap = new HashMap();
			}
			appMap.clear();

			if (launchableApps == null) {
				launchableApps = new ArrayList();
			}
			launchableApps.clear();

			List<PackageInfo> infos = null;
			try {
				// If PackageManager throws, infos stays null and the collections stay empty for
				// this round instead of the reload failing.
				infos = packageManager.getInstalledPackages(0);
			} catch (Exception e) {
			}
			if (infos != null) {
				for (int i = 0; i < infos.size(); ++i) {
					PackageInfo packageInfo = infos.get(i);
					BaseAppInfo item = new BaseAppInfo();
					item.packageName = packageInfo.packageName;
					item.firstInstallTime = packageInfo.firstInstallTime;
					item.lastUpdateTime = packageInfo.lastUpdateTime;
					item.uid = packageInfo.applicationInfo.uid;

					// skip this app itself
					if (context.getPackageName().equals(item.packageName)) {
						continue;
					} else {
						item.versionCode = packageInfo.versionCode;
						item.versionName = packageInfo.versionName;

						ApplicationInfo appInfo = packageInfo.applicationInfo;
						if (appInfo != null) {
							if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
									|| ((appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) > 0)) {
								item.setSystemApp(true);
							} else {
								item.setSystemApp(false);
								nonSystemApps.add(item);
							}
						}

						item.firstInstallTime = packageInfo.firstInstallTime;
						item.lastUpdateTime = packageInfo.lastUpdateTime;

						installedApps.add(item);
						appMap.put(item.packageName, item);

						// add launchable apps
						Intent launchIntent = null;
						try {
							launchIntent = packageManager
									.getLaunchIntentForPackage(item.packageName);
						} catch (Exception e) {
						}

						if (launchIntent != null) {
							launchableApps.add(item);
						} else {
							// A home-screen app may have no launcher entry, so a MAIN activity
							// with the HOME category inside the package also counts as launchable.
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							intent.setPackage(item.packageName);
							List<ResolveInfo> list = null;
							try {
								list = packageManager.queryIntentActivities(
										intent, 0);
							} catch (Exception e) {
							}
							try {
								if (list != null && list.size() > 0) {
									launchableApps.add(item);
								} else {
									if (("com.android.settings").equals(item.packageName)) {
										Intent intent2 = new Intent();
										intent2.setClassName(
												"com.android.settings",
												"com.android.settings.Settings");
										List<ResolveInfo> list2 = packageManager
												.queryIntentActivities(intent2,
														0);
										if (list2 != null && list2.size() > 0) {
											launchableApps.add(item);
										}
									}

								}
							} catch (Exception e) {
							}
						}
					}
				}
			}

			// The label task gets a snapshot array, so it walks a fixed set even if a later reload
			// clears the lists; the BaseAppInfo objects themselves are shared with the lists.
			final BaseAppInfo[] list = new BaseAppInfo[installedApps.size()];
			installedApps.toArray(list);
			new LoadLabelsTask(this).execute(list);

			myAppsManager.classify(launchableApps);
			refreshCount++;
		}
	}

	final void startCleanup() {
		MiscUtils.newNamedThread(new CleanupTask(this), "clear").start();
	}

	public final void registerReceiver() {
		context.registerReceiver(packageReceiver, packageFilter);
	}

	/**
	 * Context.unregisterReceiver throws IllegalArgumentException when the receiver was never
	 * registered. Removing message 0 also stops the two-minute refresh, and registerReceiver does
	 * not restart it.
	 */
	public final void unregisterReceiver() {
		context.unregisterReceiver(packageReceiver);
		if (refreshHandler != null) {
			refreshHandler.removeMessages(0);
		}
	}

	/**
	 * Reads appMap under the lock. Returns null for a null or empty name or an unknown package.
	 */
	public final BaseAppInfo findApp(String packageName) {
		if (!TextUtils.isEmpty(packageName)) {
			synchronized (lock) {
				return (BaseAppInfo) appMap.get(packageName);
			}
		}
		return null;
	}

	/**
	 * Replaces any existing entry for the package. Every copy is first removed from the map and
	 * from the three lists, and then fresh data is read. If PackageManager no longer knows the
	 * package, the method returns after the removal, so the app drops out of the index. Unlike the
	 * full reload, this method loads the label and its pinyin form synchronously.
	 */
	private void addApp(final String packageName) {
		Log.d(tag, "add application " + packageName);
		synchronized (lock) {
			if (appMap.containsKey(packageName)) {
				Log.d(tag, "remove old application " + packageName);
				appMap.remove(packageName);
				// The loop walks backwards so that remove(i) does not skip the element that would
				// slide into slot i.
				for (int i = installedApps.size() - 1; i >= 0; --i) {
					BaseAppInfo item = (BaseAppInfo) installedApps.get(i);
					if (item != null && packageName.equals(item.packageName)) {
						installedApps.remove(i);
					}
				}

				for (int i = nonSystemApps.size() - 1; i >= 0; --i) {
					BaseAppInfo item = (BaseAppInfo) nonSystemApps.get(i);
					if (item != null && packageName.equals(item.packageName)) {
						nonSystemApps.remove(i);
					}
				}

				for (int i = launchableApps.size() - 1; i >= 0; --i) {
					BaseAppInfo item = (BaseAppInfo) launchableApps.get(i);
					if (item != null && packageName.equals(item.packageName)) {
						launchableApps.remove(i);
					}
				}
			}

			PackageInfo packageInfo = null;
			try {
				packageInfo = packageManager.getPackageInfo(packageName, 0);
			} catch (android.content.pm.PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}
			if (packageInfo == null) {
				return;
			}

			Log.d(tag, "add old application " + packageName);
			BaseAppInfo item = new BaseAppInfo();
			item.packageName = packageInfo.packageName;
			item.versionCode = packageInfo.versionCode;
			item.versionName = packageInfo.versionName;
			item.firstInstallTime = packageInfo.firstInstallTime;
			item.lastUpdateTime = packageInfo.lastUpdateTime;

			try {
				item.label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
				item.labelPinyin = UpperCaseCache.getPinyinUpper(item.label);
			} catch (Exception e) {
				e.printStackTrace();
			}
			installedApps.add(item);
			appMap.put(item.packageName, item);

			ApplicationInfo appInfo = packageInfo.applicationInfo;
			if (appInfo != null) {
				if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0
						&& (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) <= 0) {
					nonSystemApps.add(item);
				}
			}

			// Same launch-intent test, then the same MAIN/HOME test, as in reloadInstalledApps;
			// the settings fallback is not applied here.
			Intent launchIntent = packageManager
					.getLaunchIntentForPackage(item.packageName);
			if (launchIntent != null) {
				launchableApps.add(item);
			} else {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setPackage(item.packageName);
				List<ResolveInfo> list = packageManager.queryIntentActivities(
						intent, 0);
				if (list != null && list.size() > 0) {
					launchableApps.add(item);
				}
			}
		}
	}

	/**
	 * Drops the package from the map and from all three lists under the lock; a package that is
	 * not in the map is left alone.
	 */
	private void removeApp(final String packageName) {
		synchronized (lock) {
			if (appMap.containsKey(packageName)) {
				Log.d(tag, "remove old application " + packageName);
				appMap.remove(packageName);
				for (int i = installedApps.size() - 1; i >= 0; --i) {
					BaseAppInfo item = (BaseAppInfo) installedApps.get(i);
					if (item != null && packageName.equals(item.packageName)) {
						installedApps.remove(i);
					}
				}

				for (int i = nonSystemApps.size() - 1; i >= 0; --i) {
					BaseAppInfo item = (BaseAppInfo) nonSystemApps.get(i);
					if (item != null && packageName.equals(item.packageName)) {
						nonSystemApps.remove(i);
					}
				}

				for (int i = launchableApps.size() - 1; i >= 0; --i) {
					BaseAppInfo item = (BaseAppInfo) launchableApps.get(i);
					if (item != null && packageName.equals(item.packageName)) {
						launchableApps.remove(i);
					}
				}
			}
		}
	}

	/**
	 * Returns the live list rather than a copy; reloads and package callbacks change it under the
	 * lock.
	 */
	public final List getLaunchableApps() {
		return launchableApps;
	}

	public final List getAllApps() {
		return installedApps;
	}

	/**
	 * Sends ServiceConstants.baseAppInfoChangeAction limited to this app's own package by
	 * setPackage; if sending fails, the error is logged and swallowed.
	 */
	final void notifyChanged() {
		try {
			Intent intent = new Intent();
			intent.setPackage(context.getPackageName());
			intent.setAction(ServiceConstants.baseAppInfoChangeAction);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onPackageInstalled(final String packageName,
			final PackageInfo packageInfo) {
		Log.d(tag, "update app " + packageName);
		addApp(packageName);
		notifyChanged();
	}

	@Override
	public final void onPackageUpdated(final String packageName,
			final PackageInfo packageInfo) {
		Log.d(tag, "add app " + packageName);
		addApp(packageName);
		notifyChanged();

		// After the fixed launcher package is updated, its whitelist record is reset, which is the
		// same step CleanupTask takes when that package is installed.
		if ("com.calvatix.launcher".equalsIgnoreCase(packageName)) {
			if(whitelistDatabase != null) {
				whitelistDatabase.resetDefType("com.calvatix.launcher");
			}
		}

		// add blank traffic statistician item
		final int uid = APPGlobal.instance.getLocalAppManager().getAppUid(
				packageName);
		// Adds a fresh traffic item for the updated package, keyed by the package name and by the
		// uid that the global local app manager reports.
		final TrafficAppItem item = new TrafficAppItem(uid, packageName);
		TrafficMonitor.getInstance(context).addItem(item);
	}

	@Override
	public final void onPackageRemoved(final String packageName) {
		Log.d(tag, "remove app " + packageName);
		removeApp(packageName);
		notifyChanged();

		if (whitelistDatabase != null) {
			whitelistDatabase.removeFromWhitelist(packageName);
		}

		// remove traffic statistics item
		TrafficMonitor.getInstance(context).removeItem(packageName);

		// Boot Start 
		final String lastBoot = SettingsProvider.getString(context,
				"boot_start_app_packagename", null);
		// The stored boot-start package is compared case-insensitively, and
		// BootStartHelper.hasBootStartApp runs only on a match.
		if (!TextUtils.isEmpty(lastBoot) && lastBoot.equalsIgnoreCase(packageName)) {
			BootStartHelper.hasBootStartApp(context);
		}
	}
}
