/*
 * Keeps the set of package names stored under optimized_packages in the default SharedPreferences.
 * The set is copied once at construction, changed only in memory by mark and unmark, and written
 * back only when save is called.
 */
package com.calvatix.helper.tools.bootopt;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Set;

public final class OptimizedPackageStore {

	private SharedPreferences prefs;
	/**
	 * This is the working copy that mark, unmark and save use; changes made without save are lost.
	 */
	private Set packages;

	public OptimizedPackageStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		packages = prefs.getStringSet("optimized_packages", null);
		if (packages == null) {
			packages = new HashSet();
		} else {
			// the set returned by the preferences must not be modified in place
			packages = new HashSet(packages);
		}
	}

	@SuppressWarnings("unchecked")
	public final boolean isOptimized(String packageName) {
		return packages.contains(packageName);
	}

	@SuppressWarnings("unchecked")
	public final void markOptimized(String packageName) {
		packages.add(packageName);
	}

	@SuppressWarnings("unchecked")
	public final void unmarkOptimized(String packageName) {
		packages.remove(packageName);
	}

	public final void save() {
		// commit writes synchronously, and the whole set replaces the stored one.
		prefs.edit().putStringSet("optimized_packages", packages).commit();
	}
}
