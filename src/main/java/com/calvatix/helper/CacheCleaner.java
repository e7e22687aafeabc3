package com.calvatix.helper;

import java.io.File;
import java.util.List;

/**
 * Deletes the files a RubbishScanner found and counts what it removed.
 */
final class CacheCleaner {
	final CalvatixRubbishClearAct activity;
	int deletedCount;
	long deletedBytes;

	CacheCleaner(CalvatixRubbishClearAct activity) {
		this.activity = activity;
	}

	final void clean(List<File> files) {
		for (File f : files) {
			long length = f.length();
			if (f.delete()) {
				deletedCount++;
				deletedBytes += length;
			}
		}
	}
}
