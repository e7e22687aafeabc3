package com.calvatix.helper;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The downloads CalvatixHelperService has running, keyed by package name.
 */
final class ApkDownloader {
	public final Map<String, DownloadTask> tasks = new HashMap<String, DownloadTask>();
	public final Context context;

	ApkDownloader(Context context) {
		this.context = context;
	}
}
