package com.calvatix.helper.util.service;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Iterator;

/**
 * Dispatches download broadcasts to the monitor's listeners in the order they were added.
 */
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
		String s = intent.getAction();
		// A missing byte count arrives as 0 and a missing uri as null, so listeners must accept
		// both.
		if ("com.calvatix.helper.download.change".equals(s))
		{
			int i = 0;
			int j = 0;
			String s1 = null;
			i = intent.getIntExtra("com.calvatix.helper.extra.nowbytes", 0);
			j = intent.getIntExtra("com.calvatix.helper.extra.totalbytes", 0);
			s1 = intent.getStringExtra("com.calvatix.helper.extra.uri");
			// The whole loop shares one try, so a listener that throws stops the remaining
			// listeners from seeing this event.
			try
			{
				if (manager.listeners != null)
				{
					Iterator iterator = manager.listeners.iterator();
					do
					{
						if (!iterator.hasNext())
							break;
						DownloadListener downloadlistener3 = (DownloadListener) iterator.next();
						downloadlistener3.onDownloadChange(s1, i, j);
					} while (true);
				}
			}
			catch (Exception exception2)
			{
				exception2.printStackTrace();
			}
		}
		else if ("com.calvatix.helper.download.over".equals(s))
		{
			// Only the uri is forwarded for a finished download.
			String s2 = intent.getStringExtra("com.calvatix.helper.extra.uri");
			try
			{
				if (manager.listeners != null)
				{
					Iterator iterator1 = manager.listeners.iterator();
					do
					{
						if (!iterator1.hasNext())
							break;
						DownloadListener downloadlistener2 = (DownloadListener) iterator1.next();
						downloadlistener2.onDownloadOver(s2);
					} while (true);
				}
			}
			catch (Exception exception1)
			{
				exception1.printStackTrace();
			}
		}
		else if ("com.calvatix.helper.download.failed".equals(s))
		{
			// Either extra may be absent, and listeners then receive null.
			String s3 = intent.getStringExtra("com.calvatix.helper.extra.uri");
			String s4 = intent.getStringExtra("com.calvatix.helper.extra.name");
			try
			{
				if (manager.listeners != null)
				{
					Iterator iterator2 = manager.listeners.iterator();
					do
					{
						if (!iterator2.hasNext())
							break;
						DownloadListener downloadlistener1 = (DownloadListener) iterator2.next();
						downloadlistener1.onDownloadFailed(s3, s4);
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
