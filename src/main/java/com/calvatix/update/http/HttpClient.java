/*
 * Runs each request's GET on one shared background thread, so requests run one at a time in submit
 * order. The body, decoded as UTF-8, goes to onResponse, and every failure goes to onError as
 * text, both on that thread.
 */
package com.calvatix.update.http;

import com.calvatix.update.request.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行请求, 结果经请求的回调返回 (回调在后台线程)
 */
public final class HttpClient
{
	private static final int TIMEOUT = 15 * 1000;
	private static final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void execute(final HttpRequest request)
	{
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				HttpURLConnection conn = null;
				try
				{
					conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod("GET");
					int code = conn.getResponseCode();
					// Any status other than 200 is reported with its code, for example "http
					// status 404", and the body is not read.
					if (code != HttpURLConnection.HTTP_OK)
					{
						request.onError("http status " + code);
						return;
					}
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1)
					{
						out.write(buf, 0, n);
					}
					in.close();
					request.onResponse(out.toString("UTF-8"));
				}
				catch (Exception e)
				{
					// Timeouts of 15 seconds for connecting or reading, bad URLs and read errors
					// all reach onError as the exception's text.
					request.onError(String.valueOf(e));
				}
				finally
				{
					if (null != conn)
					{
						conn.disconnect();
					}
				}
			}
		});
	}
}
