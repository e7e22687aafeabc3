/*
 * Watches system package add and remove broadcasts through PackageReceiver and passes them to
 * PackageListener objects, with side effects. A fresh install notifies listeners and reports the
 * package's version to the update server. A removal broadcasts the uninstall action, starts
 * CalvatixService with the deep-uninstall extras and notifies listeners. A replacement only
 * notifies listeners. Nothing arrives until register is called, and after unregister the handlers
 * only print errors.
 */
package com.calvatix.helper.util.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calvatix.helper.CalvatixService;
import com.calvatix.helper.http.bean.DeviceVersionInfo;
import com.calvatix.helper.http.request.ApiRequests;
import com.calvatix.helper.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public final class PackageMonitor
{

	/**
	 * 包管理器监听者
	 */
	private ArrayList listeners;

	/**
	 * 接收器
	 */
	private BroadcastReceiver receiver;

	/**
	 * 过滤器
	 */
	private IntentFilter filter;

	/**
	 * 上下文
	 */
	private Context context;

	public PackageMonitor(Context context)
	{
		receiver = new PackageReceiver(this);
		this.context = context;
		this.listeners = new ArrayList();
		this.filter = new IntentFilter();
		this.filter.addAction("android.intent.action.PACKAGE_ADDED");
		this.filter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package broadcasts carry a package: URI as data, and a filter with actions but no data
		// scheme would not match them.
		this.filter.addDataScheme("package");
	}

	public final void addListener(PackageListener packageListener)
	{
		this.listeners.add(packageListener);
	}

	public final void register()
	{
		try
		{
			context.registerReceiver(this.receiver, this.filter);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public final void unregister()
	{
		try
		{
			listeners.clear();
		    this.context.unregisterReceiver(this.receiver);
			// With context cleared, register and every handler fail from now on; their exceptions
			// are caught and printed.
			context = null;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	//通知包卸载
	public final void handlePackageRemoved(String packageName)
	{
		try
		{
			try
			{
				// The uninstall broadcast and the service start share one try, so a failed
				// broadcast also skips the service start. Listeners are notified in a separate try
				// and still run.
				Intent uninstallIntent = new Intent();
				uninstallIntent.setAction(ServiceConstants.appUninstallAction);
				uninstallIntent.putExtra(ServiceConstants.appUninstallExtra, packageName);
				this.context.sendBroadcast(uninstallIntent);
				Intent deepNessIntent = new Intent();
				deepNessIntent.setClass(context, CalvatixService.class);
				deepNessIntent.putExtra(ServiceConstants.useDeepnessUninstallKey, true);
				deepNessIntent.putExtra(ServiceConstants.useDeepnessUninstallPackageKey, packageName);
				context.startService(deepNessIntent);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			try
			{
				notifyPackageRemoved(packageName);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Error error)
		{
			error.printStackTrace();
		}
	}

	/**
	 * Unlike handlePackageAdded, there is no empty-name check and no server report; an empty name
	 * just yields a null PackageInfo.
	 */
	public final void handlePackageUpdated(String packageName)
	{
		try
		{
			PackageInfo packageInfo = getPackageInfoOrNull(packageName);
			try
			{
				if (this.listeners != null)
				{
					Iterator iterator = this.listeners.iterator();
					while (iterator.hasNext())
					{
						PackageListener listener = (PackageListener) iterator.next();
						listener.onPackageUpdated(packageName, packageInfo);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	//通知包安装
	public final void handlePackageAdded(String packageName)
	{
		try
		{
			if (TextUtils.isEmpty(packageName))
				return;
			Logger.debug("calvatix", "安装了:" + packageName + "包名的程序");
			PackageInfo packInfo = getPackageInfoOrNull(packageName);
			notifyPackageInstalled(packageName, packInfo);
			// Listeners are told even when the lookup failed, but only a package that was found is
			// reported. The report is a one-item list with its package name, version code and
			// version name, and AddResponseCallback only logs the reply.
			if(packInfo != null)
			{
				ArrayList<DeviceVersionInfo> infos = new ArrayList<DeviceVersionInfo>();
				DeviceVersionInfo info = new DeviceVersionInfo();
				info.setIdentifier(packInfo.packageName);
				info.setVersionCode(packInfo.versionCode);
				info.setVersionName(packInfo.versionName);
				infos.add(info);
				ApiRequests.checkUpdate("http://updates.example/api/update/add", DeviceVersionInfo.toJsonString(infos), new AddResponseCallback(this));
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private PackageInfo getPackageInfoOrNull(String packageName)
	{
		PackageInfo packageInfo = null;
		try
		{
			// GET_META_DATA also fills in application metadata; a package that is not installed
			// throws here, and the method returns null.
			packageInfo = this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return packageInfo;
	}

	private void notifyPackageInstalled(String packageName, PackageInfo packageInfo)
	{
		try
		{
			if (this.listeners != null)
			{
				Iterator iterator = this.listeners.iterator();
				while (iterator.hasNext())
				{
					PackageListener listener = (PackageListener) iterator.next();
					// Each listener call has its own try, so one failing listener does not stop
					// the others, unlike in handlePackageUpdated.
					try
					{
						listener.onPackageInstalled(packageName, packageInfo);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void notifyPackageRemoved(String packageName)
	{
		try
		{
			if (this.listeners != null)
			{
				Iterator iterator = this.listeners.iterator();
				while (iterator.hasNext())
				{
					PackageListener listener = (PackageListener) iterator.next();
					try
					{
						listener.onPackageRemoved(packageName);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
