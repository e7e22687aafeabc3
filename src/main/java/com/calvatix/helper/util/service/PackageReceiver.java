/*
 * Turns system package broadcasts into PackageMonitor calls and, for real uninstalls, reports the
 * removal to the update server. The package name comes from the intent data with the package:
 * prefix stripped. EXTRA_REPLACING separates a replacement from a fresh install or removal.
 */
package com.calvatix.helper.util.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvatix.helper.http.bean.DeviceVersionInfo;
import com.calvatix.helper.http.request.ApiRequests;
import com.calvatix.helper.util.Logger;

import java.util.ArrayList;

final class PackageReceiver extends BroadcastReceiver
{

	/**
	 * 包管理器
	 */
	final PackageMonitor monitor;

	PackageReceiver(PackageMonitor packageMonitor)
	{
		monitor = packageMonitor;
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Exceptions in this branch are dropped without output, while the removal branch prints
		// them.
		if ("android.intent.action.PACKAGE_ADDED".equals(action))
		{
			try
			{
				// For example, data "package:org.sample.notes" becomes "org.sample.notes". An
				// empty data string is passed on unchanged, and on a fresh install
				// handlePackageAdded then returns.
				String packageName = intent.getDataString();
				if (!TextUtils.isEmpty(packageName))
				    packageName = packageName.replace("package:", "");
				if (intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
				    monitor.handlePackageUpdated(packageName);
				else monitor.handlePackageAdded(packageName);
			}
			catch (Exception e) { }
		}
		else if ("android.intent.action.PACKAGE_REMOVED".equals(action))
				 {
					try
					{
						String packageName = intent.getDataString();
						if (!TextUtils.isEmpty(packageName))
							packageName = packageName.replace("package:", "");
						if (!TextUtils.isEmpty(packageName))
						{
							// During a reinstall, REMOVED also arrives with EXTRA_REPLACING.
							// Listeners and the removal report below are both skipped then.
							if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
								monitor.handlePackageRemoved(packageName);
							else return;
							// The removal report lists the package with version code 0 and no
							// version name; RemoveResponseCallback only logs the reply.
							Logger.debug("calvatix", "卸载了:" + packageName + "包名的程序");
							ArrayList<DeviceVersionInfo> infos = new ArrayList<DeviceVersionInfo>();
							DeviceVersionInfo info = new DeviceVersionInfo();
							info.setIdentifier(packageName);
							info.setVersionCode(0);
							infos.add(info);
							ApiRequests.checkUpdate("http://updates.example/api/update/remove", DeviceVersionInfo.toJsonString(infos), new RemoveResponseCallback(this));
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				 }
	}
}
