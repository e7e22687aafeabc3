/*
 * Downloads an image over HttpURLConnection with the HttpConfig headers and decodes it into a
 * Bitmap, returning null on network, length or decode failures. fetchBitmap decodes at full size
 * first; if that runs out of memory and the caller allowed it, decodeSampled downloads again with
 * sample size 2 and recurses, doubling it on each further memory error. Every attempt opens its
 * own connection and disconnects it in a finally block.
 */
package com.calvatix.helper.http.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calvatix.helper.http.HttpConfig;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.MiscUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

public final class NetImageLoader {
	private boolean retried;
	public NetImageLoader() {
		this.retried = false;
	}

	public final Bitmap fetchBitmap(String url, boolean useSmall) {
		Logger.i("NetImageAccess", "get bitmap " + url);
		
		// Only this check escapes as an exception; the other failures below are printed and turn
		// into a null return.
		if (MiscUtils.isBlank(url)) {
			throw new IllegalArgumentException("can not use empty url to request!");
		}
		
		HttpURLConnection urlCon = null;
		Bitmap bitmap = null;
		try {
			URL _url = new URL(url);
			urlCon = (HttpURLConnection) _url.openConnection();
			// Five-second limits for connecting and for each read; a timeout surfaces as
			// SocketTimeoutException and yields null.
			urlCon.setConnectTimeout(5000);
			urlCon.setReadTimeout(5000);
			
			urlCon.addRequestProperty("Referer", "http://app.vendor.example");
			urlCon.addRequestProperty("X-Device", HttpConfig.device);
			urlCon.addRequestProperty("X-VersionName", HttpConfig.versionName);
			urlCon.addRequestProperty("X-VersionCode", HttpConfig.versionCode);
			urlCon.addRequestProperty("X-Channel", HttpConfig.channel);

			// Reading the response code sends the request; an HTTP error status then makes
			// getInputStream throw IOException, giving null.
			Logger.d("NetImageAccess", "get response code " + urlCon.getResponseCode());

			long accessStart = System.currentTimeMillis();
			InputStream is = urlCon.getInputStream();
			long accessEnd = System.currentTimeMillis();
			Logger.d("NetImageAccess", "get inputstream use time " + (accessEnd - accessStart));
			long decodeStart = System.currentTimeMillis();
			// getContentLength is -1 when the server sends no length, which the check below
			// accepts.
			int length = urlCon.getContentLength();
			byte[] buff = readAll(is);
			Logger.d("NetImageAccess", "image length is " + length + "  data length is " + buff.length);

			// A body whose size differs from the declared length, such as 900 bytes read against
			// 1000 declared, is rejected and gives null rather than decoding incomplete data.
			if (buff != null && (length < 0 || buff.length == length)) {
				BitmapFactory.Options option = new BitmapFactory.Options();
				// Decodes at the stored pixel size with no density scaling or dithering.
				option.inScaled = false;
				option.inDither = false;
				bitmap = BitmapFactory.decodeByteArray(buff, 0, buff.length, option);
			} else {
				Logger.i("NetImageAccess", "image " + url + " is null!");
				bitmap = null;
			}
			
			long decodeEnd = System.currentTimeMillis();
			Logger.d("NetImageAccess", "decode use time " + (decodeEnd - decodeStart));

			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// retry with a downsampled decode when memory runs out
			if (useSmall) {
				Logger.d("NetImageAccess", "use small to get bitmap!");
				// The sampled result becomes the return value; without useSmall a memory error
				// simply returns null.
				bitmap = decodeSampled(url, 2);
			}
		} finally {
			if(urlCon != null) urlCon.disconnect();
		}
		return bitmap;
	}

	private Bitmap decodeSampled(String url, int sampleSize) {
		Logger.i("NetImageAccess", "get bitmap " + url);
		
		HttpURLConnection urlCon = null;
		Bitmap bitmap = null;
		try {
			URL _url = new URL(url);
			urlCon = (HttpURLConnection) _url.openConnection();
			urlCon.setConnectTimeout(5000);
			urlCon.setReadTimeout(5000);
			
			urlCon.addRequestProperty("Referer", "http://app.vendor.example");
			urlCon.addRequestProperty("X-Device", HttpConfig.device);
			urlCon.addRequestProperty("X-VersionName", HttpConfig.versionName);
			urlCon.addRequestProperty("X-VersionCode", HttpConfig.versionCode);
			urlCon.addRequestProperty("X-Channel", HttpConfig.channel);

			Logger.d("NetImageAccess", "get response code " + urlCon.getResponseCode());

			long accessStart = System.currentTimeMillis();
			InputStream is = urlCon.getInputStream();
			long accessEnd = System.currentTimeMillis();
			Logger.d("NetImageAccess", "get inputstream use time " + (accessEnd - accessStart));
			long decodeStart = System.currentTimeMillis();
			int length = urlCon.getContentLength();
			byte[] buff = readAll(is);
			Logger.d("NetImageAccess", "image length is " + length + "  data length is " + buff.length);

			if (buff != null && (length < 0 || buff.length == length)) {
				BitmapFactory.Options option = new BitmapFactory.Options();
				// A sample size of n keeps every nth pixel on each axis, so 2 decodes a quarter of
				// the pixels and 8 a sixty-fourth.
				option.inSampleSize = sampleSize;
				bitmap = BitmapFactory.decodeByteArray(buff, 0, buff.length, option);
			} else {
				bitmap = null;
			}
			
			long decodeEnd = System.currentTimeMillis();
			Logger.d("NetImageAccess", "decode use time " + (decodeEnd - decodeStart));

			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// keep doubling the sample size while it is still small enough
			if (sampleSize <= 8) {
				bitmap = decodeSampled(url, sampleSize * 2);
			}
		} finally {
			if(urlCon != null) urlCon.disconnect();
		}
		return bitmap;
	}
	
	/**
	 * Reads the stream to its end in 1 KB chunks and closes it, so the whole body sits in memory
	 * before decoding.
	 */
	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] temp = new byte[1024];
		int pos = 0;
		while ((pos = is.read(temp)) != -1) {
			baos.write(temp, 0, pos);
		}
		baos.close();
		is.close();
		return baos.toByteArray();
	}
}
