/*
 * Shows short download toasts on the looper it is built with, chosen by message what: 1 for too
 * little space, 2 for a task that already exists, 4 for a failed download; other codes do nothing.
 */
package com.calvatix.helper.util.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvatix.helper.R;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.toast.Toaster;

/**
 * 在主线程中显示下载相关的提示
 */
final class DownloadHandler extends Handler
{
	final SelfDownloadManager owner;

	DownloadHandler(SelfDownloadManager owner, Looper looper)
	{
		super(looper);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 1:
				try
				{
					String text = null;
					// When external storage is available the text names the SD card, otherwise
					// general storage; either way the toast appears only if this app's package is
					// in the foreground.
					if (MiscUtils.isExternalStorageAvailable())
						text = owner.context.getString(R.string.has_no_sdcard_memory_to_download);
					else
						text = owner.context.getString(R.string.has_no_memory_to_download);
					if (owner.context.getPackageName().equals(MiscUtils.getForegroundPackageName(owner.context)))
						Toaster.showShort(owner.context, text);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case 2:
				try
				{
					Toaster.showShort(owner.context, owner.context.getString(R.string.calvatix_service_download_task_exist));
				}
				catch (Exception e)
				{
					break;
				}
				break;
			case 4:
				try
				{
					Toaster.showShort(owner.context, owner.context.getString(R.string.calvatix_service_download_fail));
				}
				catch (Exception e)
				{
				}
				break;
		}
	}
}
