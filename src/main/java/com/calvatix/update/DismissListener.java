/*
 * Whenever the dialog closes, for any reason, it asks the downloader to stop; a null downloader is
 * skipped, and cancel only raises a flag.
 */
package com.calvatix.update;

import android.content.DialogInterface;

import com.calvatix.update.download.Downloader;

/**
 * 更新对话框关闭时停止未完成的下载
 */
final class DismissListener implements DialogInterface.OnDismissListener
{
	final UpdateManager manager;
	private final Downloader downloader;

	DismissListener(UpdateManager manager, Downloader downloader)
	{
		this.manager = manager;
		this.downloader = downloader;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		if (null != downloader)
		{
			downloader.cancel();
		}
	}
}
