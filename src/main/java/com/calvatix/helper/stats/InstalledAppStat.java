/*
 * Reports a successful one-key app install with a GET carrying id=<param> and logs the response
 * text; a null or empty param sends nothing.
 */
package com.calvatix.helper.stats;

import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.http.image.NetAccessor;
import com.calvatix.helper.http.image.ResponseBuffer;

final class InstalledAppStat implements StatsDispatcher.StatsTask.StatsCallback {

	@Override
	public final void handle(String param) {
		// Unlike DownloadStat, any exception from the request or the logging is caught and
		// printed, so the worker thread carries on.
		try {
			if (!TextUtils.isEmpty(param)) {
				NetAccessor client = new NetAccessor();
				ResponseBuffer resp =
						(ResponseBuffer)client.getWithParams("http://stats.apphub.example/zhuangji/installed", "id=" + param);
				Log.i("CalvatixAnalytics", "count_one_key_install_app_success " + param + " response " + (resp == null ? "null" : (resp.text == null) ? " null" : resp.text.toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}  
	}
}
