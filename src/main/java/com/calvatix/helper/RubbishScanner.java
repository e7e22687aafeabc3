/*
 * scan resets both lists and both byte totals, and walks external storage only when it is mounted.
 * Otherwise everything stays empty and zero. ScanTask reads the counts and totals from these
 * fields after scan returns.
 */
package com.calvatix.helper;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks the external storage for rubbish: temporary, log and backup files and thumbnail caches
 * (the sdcard row), and installation packages (the apk row).
 */
final class RubbishScanner {
	final CalvatixRubbishClearAct activity;
	final List<File> rubbishFiles = new ArrayList<File>();
	final List<File> apkFiles = new ArrayList<File>();
	long rubbishBytes;
	long apkBytes;

	RubbishScanner(CalvatixRubbishClearAct activity) {
		this.activity = activity;
	}

	final void scan() {
		rubbishFiles.clear();
		apkFiles.clear();
		rubbishBytes = 0;
		apkBytes = 0;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			visit(Environment.getExternalStorageDirectory(), false, 0);
		}
	}

	private void visit(File dir, boolean inThumbnails, int depth) {
		File[] files = dir.listFiles();
		// listFiles gives null for an unreadable directory. The root is depth 0, so nothing nested
		// more than 8 levels below it is listed.
		if (files == null || depth > 8) {
			return;
		}
		for (File f : files) {
			String name = f.getName().toLowerCase();
			if (f.isDirectory()) {
				// Once inside a ".thumbnails" directory, the flag stays set for every level below
				// it.
				visit(f, inThumbnails || ".thumbnails".equals(name), depth + 1);
			} else if (name.endsWith(".apk")) {
				apkFiles.add(f);
				apkBytes += f.length();
			} else if (inThumbnails || name.endsWith(".tmp") || name.endsWith(".log") || name.endsWith(".bak")) {
				rubbishFiles.add(f);
				rubbishBytes += f.length();
			}
		}
	}
}
