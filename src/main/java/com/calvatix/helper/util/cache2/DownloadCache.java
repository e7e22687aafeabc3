/*
 * Holds a raw HashMap of entries and offers four methods that each walk its entry set inside a try
 * block. Each reads every value in turn, and any exception thrown during the walk is printed with
 * its stack trace rather than passed to the caller.
 */
package com.calvatix.helper.util.cache2;

import android.annotation.SuppressLint;

import com.calvatix.helper.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@SuppressLint("UseSparseArrays")
public final class DownloadCache {
	private HashMap entries;

	public final void iterateEntries() {
		try {
			for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
				entry.getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void iterateAll() {
		try {
			for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
				entry.getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void iterateForId(final String dlId) {
		// The size and id are logged before the try block, so the log line runs even when the walk
		// below fails.
		Logger.log("mmm", "数字为：" + entries.size() + " dlId is " + dlId);
		try {
			for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
				entry.getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void iterateSnapshot() {
		try {
			for (Map.Entry entry : (Set<Map.Entry>) entries.entrySet()) {
				entry.getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
