/*
 * Reacts to download events for one update dialog. Progress is clamped to 0..total and turned into
 * a percentage for the dialog view. A finished file is checked against the expected MD5 before the
 * system package installer is opened on it. A mismatch or a hashing error sends message 2 to the
 * manager's handler instead of installing.
 */
package com.calvatix.update;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.update.config.UpdateConfig;
import com.calvatix.update.download.Downloader;
import com.calvatix.update.info.UpdateInfo;
import com.calvatix.update.view.UpdateView;
import com.calvatix.patch.PatchManager;

import java.io.File;

final class DownloadListener implements Downloader.DownloadCallback
{
	final DownloadClickListener parent;
	private final AlertDialog dialog;
	private final UpdateView view;
	private final UpdateInfo info;

	DownloadListener(DownloadClickListener parent, AlertDialog dialog, UpdateInfo info, UpdateView view)
	{
		this.parent = parent;
		this.dialog = dialog;
		this.info = info;
		this.view = view;
	}

	@Override
	public final void onDownloaded(File file)
	{
		if (null != parent.manager.context)
		{
			if (null != dialog && dialog.isShowing())
			{
				dialog.dismiss();
			}

			// Verification runs only when the info is enabled and has a non-empty MD5; otherwise
			// the file goes straight to install.
			if (null != info && info.isEnabled() && !TextUtils.isEmpty(info.getMd5()))
			{
				String md5 = null;
				try
				{
					md5 = PatchManager.computeMd5(file.getAbsolutePath());
					if (!info.getMd5().equals(md5))
					{
						if (UpdateConfig.debug)
						{
							Log.e("calvatix_udapte CalvatixUpdateImpl",
								"md5 = " + md5);
						}
						if (UpdateConfig.debug)
						{
							Log.e("calvatix_udapte CalvatixUpdateImpl",
								"sub.getMd5() = " + info.getMd5());
						}
						
						// The return here means a mismatched file never reaches the install step
						// below.
						parent.manager.handler.sendEmptyMessage(2);
						return;
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					parent.manager.handler.sendEmptyMessage(2);
					return;
				}
			}

			if (file.exists())
			{
				try
				{
					Runtime e = Runtime.getRuntime();
					// Loosens permissions on the app's files directory and on the package file, so
					// that the installer, which runs as another app, can read a file kept in
					// private storage.
					e.exec("chmod 755 "+parent.manager.context.getFilesDir()+File.separator);
					e.exec("chmod 644 " + file.getAbsolutePath());
					Intent in = new Intent();
					in.setAction("android.intent.action.VIEW");
					in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Uri t = Uri.fromFile(file);
					in.setDataAndType(t, "application/vnd.android.package-archive");
					parent.manager.context.startActivity(in);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public final void onProgress(int progress, int total)
	{
		if (null != parent.manager.context)
		{
			if (progress < 0)
			{
				progress = 0;
			}
			if (progress > total)
			{
				progress = total;
			}
			// The 100L makes the product a long, so large sizes do not overflow int. For example,
			// 30,000,000 of 60,000,000 bytes gives 50, not a wrapped value.
			progress = (int) (progress * 100L / total);
			
			if (null != dialog && dialog.isShowing())
			{
				view.setProgress(progress);
			}
		}
	}
}
