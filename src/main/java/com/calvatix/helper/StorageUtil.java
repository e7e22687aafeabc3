/*
 * True only when external storage is mounted with read and write access.
 */
package com.calvatix.helper;

import android.os.Environment;

/**
 * Storage checks of CalvatixHelperService.
 */
final class StorageUtil {
	static boolean isExternalStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
