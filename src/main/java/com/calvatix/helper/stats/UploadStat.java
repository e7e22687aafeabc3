/*
 * Reports an uploaded package version: a param of the form "<package>/<versioncode>" becomes the
 * query of one GET, and the response state and text are logged.
 */
package com.calvatix.helper.stats;

import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.http.image.NetAccessor;
import com.calvatix.helper.http.image.ResponseBuffer;

final class UploadStat implements StatsDispatcher.StatsTask.StatsCallback {

	@Override
	public final void handle(String param) {
		if (!TextUtils.isEmpty(param)) {
			String packages[] = param.split("/");
			// Exactly two parts are required: "com.example.app/12" is sent as
			// package=com.example.app&versioncode=12, while "a", "a/b/c" and "a/" send nothing,
			// since split drops the trailing empty part of "a/" and leaves one.
			if (packages != null && packages.length == 2) {
				String pkg = "package=" + packages[0] + "&versioncode=" + packages[1];
				NetAccessor client = new NetAccessor();
				ResponseBuffer resp = 
						(ResponseBuffer)client.getWithParams("http://stats.apphub.example/i/lan_upload", pkg);
				Log.i("CalvatixAnalytics", "count upload " + param + " response " + (resp == null ? "null" : (resp.text == null) ? " null" : resp.state + "  " + resp.text.toString()));
			}
		}
	}
}
