/*
 * Stores and reads a single boolean boot-start flag in a shared preferences file opened with
 * MODE_MULTI_PROCESS.
 */
package com.calvatix.helper.util.baseappinfo;

import android.content.Context;

public final class BootStartPrefs {
	private static final String settingsName = "update_pre";
	private static final String keyBootStart = "update_boot";

	/**
	 * commit() writes synchronously and returns whether the write succeeded.
	 */
	public final static boolean setBootStart(final Context context,
			final boolean bootStart) {
		return context
				.getSharedPreferences(settingsName, Context.MODE_MULTI_PROCESS)
				.edit().putBoolean(keyBootStart, bootStart).commit();
	}

	/**
	 * Returns false when the flag has never been written.
	 */
	public final static boolean isBootStart(final Context context) {
		return context
				.getSharedPreferences(settingsName, Context.MODE_MULTI_PROCESS)
				.getBoolean(keyBootStart, false);
	}
}
