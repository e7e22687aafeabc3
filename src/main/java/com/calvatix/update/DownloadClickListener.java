/*
 * Starts the package download when the dialog's download button is pressed. One DownloadListener
 * is built in the constructor, and every click reuses it for progress and completion.
 */
package com.calvatix.update;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;

import com.calvatix.update.download.Downloader;
import com.calvatix.update.info.UpdateInfo;
import com.calvatix.update.view.UpdateView;

final class DownloadClickListener implements View.OnClickListener
{
	final UpdateManager manager;
	private final UpdateView view;
	private final UpdateInfo info;
	private final AlertDialog dialog;
	private final Downloader downloader;
	private Downloader.DownloadCallback callback;

	DownloadClickListener(UpdateManager manager, AlertDialog dialog, UpdateView view, UpdateInfo info, Downloader downloader)
	{
		this.manager = manager;
		this.dialog = dialog;
		this.view = view;
		this.info = info;
		this.downloader = downloader;
		callback = new DownloadListener(this, dialog, info, view);
	}

	@Override
	public final void onClick(View v)
	{
		if (null != manager.context)
		{
			// A click while the dialog is up resets the view before the new download starts.
			if (dialog.isShowing())
			{
				view.reset();
			}

			String url = info.getUrl();
			if (null != url)
			{
				String fileName = null;
				try
				{
					// The name keeps its leading slash, so ".../files/app.apk" gives "/app.apk". A
					// URL with no slash makes lastIndexOf return -1 and substring throw; the catch
					// leaves the name null, and the default below is used.
					fileName = url.substring(url.lastIndexOf("/"));
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				if (TextUtils.isEmpty(fileName))
				{
					fileName = "CalvatixUpdate.apk";
				}

				// The last argument is true only when external storage is mounted, readable and
				// writable.
				if (UpdateManager.canUseExternalStorage())
				{
					downloader.download(manager.context, url, fileName, callback, true);
				}
				else
				{
					downloader.download(manager.context, url, fileName, callback, false);
				}
			}
		}
	}
}
