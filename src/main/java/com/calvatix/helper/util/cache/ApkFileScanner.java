/*
 * Collects APK files met during a storage walk. onFile parses each file ending in .apk with
 * PackageManager.getPackageArchiveInfo and keeps an entry only if ApkInfo.compareVersion returns 1
 * or 2. finish adds the kept files' sizes into totalSize, and reset empties the list and the
 * total. Used as a FileCallback, it expects reset, then many onFile calls, then finish.
 */
package com.calvatix.helper.util.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.calvatix.helper.bean.ApkInfo;
import com.calvatix.helper.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ApkFileScanner implements FileCallback {
	public long totalSize = 0;
	private android.content.pm.PackageManager packageManager;
	private Context context;
	/**
	 * getApkList returns this same list rather than a copy, so a later reset also empties the list
	 * a caller already holds.
	 */
	private ArrayList apkList = new ArrayList();

	public ApkFileScanner(Context c) {
		this.context = c;
		this.packageManager = context.getPackageManager();
		this.totalSize = 0L;
	}

	@Override
	public final void onFile(File f) {
		try {
			String path = f.getAbsolutePath();
			// The suffix check ignores case, so NAME.APK also matches. Any parse or I/O exception
			// drops the file without a trace.
			if (path.toLowerCase().endsWith(".apk")) {
				ApkInfo apkInfo = this.parseApk(f.getAbsolutePath());
				if (apkInfo != null && (apkInfo.installType == 2 || apkInfo.installType == 1)) {
					apkInfo.fileLength = f.length();
					this.apkList.add(apkInfo);
				}
			}
		} catch (Exception e) {
			;
		}

	}

	@Override
	public final void finish() {
		if (this.apkList != null && this.apkList.size() > 0) {
			Iterator iterator = this.apkList.iterator();

			while (iterator.hasNext()) {
				ApkInfo apkInfo = (ApkInfo) iterator.next();
				// The sum adds onto totalSize without zeroing it first, so it relies on reset
				// having run. For example, APKs of 1,000 and 2,500 bytes give 3,500.
				this.totalSize += apkInfo.fileLength;
			}

		}
	}

	public final List getApkList() {
		return this.apkList;
	}

	/**
	 * Returns null when the path is empty, the archive can't be read or parsing throws. onFile
	 * treats null as "skip this file".
	 */
	private ApkInfo parseApk(String path) {
		ApkInfo apkInfo = null;

		try {
			if (!TextUtils.isEmpty(path)) {
				PackageInfo pm = this.packageManager.getPackageArchiveInfo(path, 1);
				if (pm != null && pm.applicationInfo != null) {
					apkInfo = new ApkInfo();
					pm.applicationInfo.sourceDir = path;
					pm.applicationInfo.publicSourceDir = path;
					apkInfo.packageName = pm.packageName;
					apkInfo.path = path;
					apkInfo.versionName = pm.versionName;
					apkInfo.versionCode = pm.versionCode;
					apkInfo.installType = ApkInfo.compareVersion(this.packageManager, apkInfo.packageName,
							apkInfo.versionCode);
				}
			}
		} catch (Exception e) {
			Logger.debug("app_error", "无法解析路径：" + path);
		}

		return apkInfo;
	}

	@Override
	public final void reset() {
		if (this.apkList != null) {
			this.apkList.clear();
		}

		this.totalSize = 0L;
	}
}
