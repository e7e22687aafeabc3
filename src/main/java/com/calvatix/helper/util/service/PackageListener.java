/*
 * Callbacks PackageMonitor fires for package installs, removals and replacements; the PackageInfo
 * argument is null when the package manager lookup failed.
 */
package com.calvatix.helper.util.service;

import android.content.pm.PackageInfo;

public interface PackageListener
{
	public abstract void onPackageInstalled(String packageName, PackageInfo packageInfo);

	public abstract void onPackageRemoved(String packageName);

	public abstract void onPackageUpdated(String packageName, PackageInfo packageInfo);

}
