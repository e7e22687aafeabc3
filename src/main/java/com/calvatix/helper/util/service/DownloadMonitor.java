/*
 * Relays download broadcasts to registered DownloadListener objects. The constructor builds a
 * DownloadReceiver and a filter for the change, over and failed actions. register attaches the
 * receiver to the context, and DownloadReceiver reads the listeners list directly.
 */
package com.calvatix.helper.util.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;

public final class DownloadMonitor
{
	private BroadcastReceiver receiver;

	/**
	 * 上下文
	 */
	private Context context;

	/**
	 * 下载任务监听器
	 */
	ArrayList listeners;

	/**
	 * Intent接收过滤
	 */
	private IntentFilter filter;

	public DownloadMonitor(Context context)
	{
		receiver = new DownloadReceiver(this);
		this.context = context;
		listeners = new ArrayList();
		filter = new IntentFilter();
		filter.addAction("com.calvatix.helper.download.change");
		filter.addAction("com.calvatix.helper.download.over");
		filter.addAction("com.calvatix.helper.download.failed");
	}

	public final void addListener(DownloadListener downloadlistener)
	{
		listeners.add(downloadlistener);
	}

	public final void register()
	{
		try
		{
			context.registerReceiver(receiver, filter);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public final void unregister()
	{
		try 
		{
			// Listeners are dropped and the context is set to null, so a later register on the
			// same monitor throws and only prints the error; create a new monitor instead.
			this.listeners.clear();
			context.unregisterReceiver(this.receiver);
			context = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
