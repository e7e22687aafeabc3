/*
 * setup must run before run, since run uses the URL, folder, file name and listener that setup
 * stores. run then reports the finished file or the failure to that listener. The body lands in a
 * ".tmp" file that is renamed only once it is complete.
 */
package com.calvatix.helper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One APK download of CalvatixHelperService: an HTTP GET of the address into dir/fileName. The body
 * goes to a ".tmp" file first, which is renamed when it is complete. Runs on a pool thread.
 */
final class DownloadTask implements Runnable {
	interface Listener {
		void onFinished(File file);

		void onFailed(String url, Exception error);
	}

	private String url;
	private String dir;
	private String fileName;
	private Listener listener;

	final void setup(String url, String dir, String fileName, Listener listener) {
		this.url = url;
		this.dir = dir;
		this.fileName = fileName;
		this.listener = listener;
	}

	static String fileNameFromUrl(String url) {
		return com.calvatix.helper.util.download.DownloadTask.getFileName(url);
	}

	@Override
	public final void run() {
		File target = new File(dir, fileName);
		// Writing to a sibling ".tmp" file keeps an incomplete body from ever sitting under the
		// final name; the catch deletes it on any failure.
		File tmp = new File(dir, fileName + ".tmp");
		HttpURLConnection conn = null;
		try {
			new File(dir).mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int code = conn.getResponseCode();
			// Any status other than 200, such as 206 or 404, becomes an IOException and so reaches
			// onFailed.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			// renameTo signals failure by returning false rather than throwing. The failure is
			// therefore raised by hand, so it reaches the catch, which deletes the temp file and
			// calls onFailed.
			if (!tmp.renameTo(target)) {
				throw new java.io.IOException("rename failed: " + target);
			}
			listener.onFinished(target);
		} catch (Exception e) {
			tmp.delete();
			listener.onFailed(url, e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
