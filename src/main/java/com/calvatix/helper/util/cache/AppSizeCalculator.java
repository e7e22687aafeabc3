/*
 * Gathers each app's code, data and cache sizes, and can ask the system to free storage, both
 * through hidden PackageManager methods reached by reflection. calculateSizes builds one
 * AppSizeInfo per installed user app, starts an asynchronous size query for each and returns the
 * list at once. Each PackageStatsObserver later fills in its own entry and adds to the shared
 * totals and completedCount while holding a lock on the calculator.
 */
package com.calvatix.helper.util.cache;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.bean.AppSizeInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class AppSizeCalculator {

	/**
	 * Counts the observer callbacks that have arrived. An entry whose reflective call threw never
	 * calls back, so this count can stay below results.size().
	 */
	public int completedCount = 0;
	public long cacheTotal = 0L;
	public long codeTotal = 0L;
	public long dataTotal = 0L;
	public List results;
	private Context context;
	private android.content.pm.PackageManager packageManager;
	private AppSizeCalculator.SizeListener listener = null;

	public AppSizeCalculator(Context c) {
		this.context = c;
		this.packageManager = this.context.getPackageManager();
	}

	public final Object freeStorage() {
		Object obj = null;
		Method m = null;

		try {
			m = packageManager.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
			File root = Environment.getDataDirectory();
			Long size = null;
			if (root == null) {
				size = Long.valueOf(0L);
			} else {
				String path = root.getPath();
				StatFs fsstate = new StatFs(path);
				// The cast to long before multiplying keeps large partitions from overflowing int.
				// For example, 4,096-byte blocks times 3,000,000 blocks is 12,288,000,000, which
				// is beyond int's range.
				size = Long.valueOf((long) fsstate.getBlockSize() * fsstate.getBlockCount());
			}

			// 请求释放比数据分区总容量少1字节的空间
			obj = m.invoke(packageManager, new Object[] { size - Long.valueOf(1L),
					new RemoveCompletedObserver(this) });
		} catch (Exception e) {
			e.printStackTrace();
		}

		return obj;
	}

	public final List calculateSizes() {
		// Each call resets the totals and the result list. An observer still pending from an
		// earlier call would add into the new totals.
		this.listener = null;
		this.completedCount = 0;
		this.cacheTotal = 0L;
		this.codeTotal = 0L;
		this.dataTotal = 0L;
		this.results = new ArrayList();

		try {
			Iterator iterator = APPGlobal.instance.getLocalAppManager().getInstalledUserApps().iterator();

			while (iterator.hasNext()) {
				HashMap map = (HashMap) iterator.next();
				AppSizeInfo info = new AppSizeInfo();
				info.appName = (String) map.get("appName");
				info.versionCode = (Integer) map.get("versionCode");
				info.versionName = String.valueOf(map.get("versionName"));
				info.packageName = (String) map.get("packageName");
				info.isSystem = (Boolean) map.get("is_system");

				try {
					if (info.packageName != null) {
						// getSdkVersion returns 0 when it can't parse the version, and 0 falls
						// through to the two-argument getPackageSizeInfo overload.
						if (getSdkVersion() > 16) {
							// 高版本需要传入当前用户id; from API 24 the method is named getPackageSizeInfoAsUser.
							Method method = this.packageManager.getClass().getDeclaredMethod(
									getSdkVersion() >= 24 ? "getPackageSizeInfoAsUser" : "getPackageSizeInfo",
									new Class[] { String.class, Integer.TYPE, IPackageStatsObserver.class });
							// The user id is the uid divided by the per-user uid range of 100000.
							// For example, uid 1010123 gives user 10, and uid 10123 gives user 0.
							method.invoke(this.packageManager, new Object[] { info.packageName,
									Integer.valueOf(android.os.Process.myUid() / 100000),
									new AppSizeCalculator.PackageStatsObserver(info) });
						} else {
							Method method = this.packageManager.getClass().getDeclaredMethod("getPackageSizeInfo",
									new Class[] { String.class, IPackageStatsObserver.class });
							method.invoke(this.packageManager, new Object[] { info.packageName,
									new AppSizeCalculator.PackageStatsObserver(info) });
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// The entry is added even when its size query failed, so its size fields stay at
				// their defaults.
				this.results.add(info);
			}

			return this.results;
		} catch (Exception e) {
			e.printStackTrace();
			return this.results;
		}
	}

	private static int getSdkVersion() {
		int sdk = 0;

		try {
			sdk = Integer.valueOf(Build.VERSION.SDK).intValue();
		} catch (NumberFormatException e) {
			;
		}

		return sdk;
	}

	public static interface SizeListener {
	}

	public final class PackageStatsObserver extends IPackageStatsObserver.Stub {
		AppSizeInfo info;

		public PackageStatsObserver(AppSizeInfo info) {
			this.info = info;
		}

		@Override
		public final void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
			try {
				// Sizes go into this entry before the lock is taken. Only the shared totals and
				// the counter are updated under the calculator's monitor, because callbacks can
				// arrive at the same time.
				this.info.cacheSize = pStats.cacheSize;
				this.info.dataSize = pStats.dataSize;
				this.info.codeSize = pStats.codeSize;
				synchronized (AppSizeCalculator.this) {
				// Only positive sizes are added, so a zero or negative value leaves the totals
				// unchanged.
				if (this.info.cacheSize > 0L) {
					AppSizeCalculator.this.cacheTotal += this.info.cacheSize;
				}

				if (this.info.dataSize > 0L) {
					AppSizeCalculator.this.dataTotal += this.info.dataSize;
				}

				if (this.info.codeSize > 0L) {
					AppSizeCalculator.this.codeTotal += this.info.codeSize;
				}

				++AppSizeCalculator.this.completedCount;
				}
				if (AppSizeCalculator.this.listener != null) {
					AppSizeCalculator.this.results.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
}
