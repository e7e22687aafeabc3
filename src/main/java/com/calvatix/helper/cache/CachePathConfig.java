/*
 * Chooses the image cache directory on each call: the external cache path when external storage is
 * usable, otherwise the root cache path, and keeps the last choice.
 */
package com.calvatix.helper.cache;

import com.calvatix.helper.storage.StoragePaths;
import com.calvatix.helper.util.MiscUtils;

public final class CachePathConfig {

	private static String cacheDir = StoragePaths.externalCacheDir;

	public static String getCacheDir() {
		if (MiscUtils.isExternalStorageAvailable()) {
			cacheDir = StoragePaths.externalCacheDir;
		} else {
			cacheDir = StoragePaths.rootCacheDir;
		}
		return cacheDir;
	}

}
