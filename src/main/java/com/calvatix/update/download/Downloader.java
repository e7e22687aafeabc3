/*
 * Fetches a file over HTTP on a new thread per call, into external storage's calvatix/update or
 * the app's files directory, and reports progress and the finished file through the callback on
 * the main thread. One volatile flag is shared by every download on the instance: each download
 * call clears it and cancel sets it. The read loop checks it before each write, so a cancel stops
 * the transfer at the next chunk. Any failed, short or canceled transfer deletes the file, and
 * only a complete one reaches onDownloaded.
 */
package com.calvatix.update.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载安装包: 在后台线程下载到外部存储 (calvatix/update) 或应用的 files 目录, 进度与完成在主线程回调
 */
public final class Downloader
{
	private static final int TIMEOUT = 15 * 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private volatile boolean canceled = false;

	public interface DownloadCallback
	{
		void onProgress(int progress, int total);

		void onDownloaded(File file);
	}

	/**
	 * @param toExternal true 存到外部存储, false 存到 context.getFilesDir()
	 */
	public final void download(Context context, final String url, String fileName, final DownloadCallback callback, boolean toExternal)
	{
		canceled = false;
		File dir = toExternal ? new File(Environment.getExternalStorageDirectory(), "calvatix/update") : context.getFilesDir();
		final File file = new File(dir, fileName);
		new Thread("calvatix_update_download")
		{
			@Override
			public void run()
			{
				if (fetch(url, file, callback))
				{
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							callback.onDownloaded(file);
						}
					});
				}
				else
				{
					// A false result, a cancel included, removes the partial or empty file, and no
					// callback tells the caller.
					file.delete();
				}
			}
		}.start();
	}

	/**
	 * 停止正在进行的下载 (已完成的文件保留)
	 */
	public final void cancel()
	{
		canceled = true;
	}

	private boolean fetch(String url, File file, final DownloadCallback callback)
	{
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		try
		{
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return false;
			}
			final int total = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int done = 0;
			int lastPercent = -1;
			int n;
			while ((n = in.read(buf)) != -1)
			{
				if (canceled)
				{
					return false;
				}
				out.write(buf, 0, n);
				done += n;
				// Long math keeps done*100 from overflowing int; with total 200000, done 8192
				// gives 819200/200000 = 4. With an unknown length percent stays -1, equal to the
				// starting lastPercent, so no progress is posted.
				int percent = total > 0 ? (int) (done * 100L / total) : -1;
				if (percent != lastPercent)
				{
					lastPercent = percent;
					// Copies the running count, because the posted runnable needs a final value
					// that won't change.
					final int progress = done;
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							callback.onProgress(progress, total);
						}
					});
				}
			}
			// With a known length the byte count must match it exactly, while an unknown length of
			// -1 accepts whatever arrived. A cancel raised after the last read still fails the
			// download.
			return !canceled && (total < 0 || done == total);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		finally
		{
			try
			{
				if (null != out)
				{
					out.close();
				}
				if (null != in)
				{
					in.close();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (null != conn)
			{
				conn.disconnect();
			}
		}
	}
}
