package com.calvatix.helper;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Free and total bytes of the data partition and of the external storage, as the pairs
 * {free, total} that CalvatixRubbishClearAct.computePercent takes. null when the storage is absent.
 */
final class StorageInfo {
	final Context context;

	StorageInfo(Context context) {
		this.context = context;
	}

	final long[] getInternal() {
		return statOf(Environment.getDataDirectory());
	}

	final long[] getExternal() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return statOf(Environment.getExternalStorageDirectory());
	}

	private static long[] statOf(File dir) {
		try {
			StatFs fs = new StatFs(dir.getPath());
			return new long[] { fs.getAvailableBytes(), fs.getTotalBytes() };
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
