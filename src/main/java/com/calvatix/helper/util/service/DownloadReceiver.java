/*
 * Turns each of the three download broadcasts into calls on every listener held by the
 * DownloadMonitor. It passes the URI, plus byte counts for progress or a name for failure, all
 * read from extras. Each branch wraps its whole loop in one try, so an exception from one
 * listener, or a listener added or removed during the loop, stops the remaining listeners for that
 * broadcast.
 */
package com.calvatix.helper.util.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

final class DownloadReceiver extends BroadcastReceiver
{

	/**
	 * 下载管理器
	 */
	final DownloadMonitor manager;

	DownloadReceiver(DownloadMonitor downloadmanager)
	{
		manager = downloadmanager;
	}

	@Override
	@SuppressLint("NewApi")
	public final void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if ("com.calvatix.helper.download.change".equals(action))
		{
			int nowBytes = 0;
			int totalBytes = 0;
			String uri = null;
			// Missing byte extras default to 0, so listeners can receive a total of 0; a missing
			// URI is passed on as null.
			nowBytes = intent.getIntExtra("com.calvatix.helper.extra.nowbytes", 0);
			totalBytes = intent.getIntExtra("com.calvatix.helper.extra.totalbytes", 0);
			uri = intent.getStringExtra("com.calvatix.helper.extra.uri");
			try
			{
				if (manager.listeners != null)
				{
					Iterator it = manager.listeners.iterator();
					do
					{
						if (!it.hasNext())
							break;
						DownloadListener listener = (DownloadListener) it.next();
						listener.onDownloadChange(uri, nowBytes, totalBytes);
					} while (true);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if ("com.calvatix.helper.download.over".equals(action))
		{
			String uri = intent.getStringExtra("com.calvatix.helper.extra.uri");
			try
			{
				if (manager.listeners != null)
				{
					Iterator it = manager.listeners.iterator();
					do
					{
						if (!it.hasNext())
							break;
						DownloadListener listener = (DownloadListener) it.next();
						listener.onDownloadOver(uri);
					} while (true);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if ("com.calvatix.helper.download.failed".equals(action))
		{
			String uri = intent.getStringExtra("com.calvatix.helper.extra.uri");
			// The name extra may be absent, in which case listeners receive null.
			String name = intent.getStringExtra("com.calvatix.helper.extra.name");
			try
			{
				if (manager.listeners != null)
				{
					Iterator it = manager.listeners.iterator();
					do
					{
						if (!it.hasNext())
							break;
						DownloadListener listener = (DownloadListener) it.next();
						listener.onDownloadFailed(uri, name);
					} while (true);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
