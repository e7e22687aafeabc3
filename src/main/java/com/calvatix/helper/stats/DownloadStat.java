/*
 * Reports a download by sending one GET with query id=<param> and logging the response state and
 * text; a null or empty param sends nothing.
 */
package com.calvatix.helper.stats;

import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.http.image.NetAccessor;
import com.calvatix.helper.http.image.ResponseBuffer;

final class DownloadStat implements StatsDispatcher.StatsTask.StatsCallback {

	@Override
	public final void handle(String param) {
		if (!TextUtils.isEmpty(param)) {
			NetAccessor client = new NetAccessor();
			// Blocking call; StatsDispatcher runs it on a pool thread rather than the caller's.
			ResponseBuffer resp = 
					(ResponseBuffer)client.getWithParams("http://stats.apphub.example/i/app", "id=" + param);
			Log.i("CalvatixAnalytics", "countDownload " + param + " response " + (resp == null ? "null" : (resp.text == null) ? " null" : resp.state + "  " + resp.text.toString()));
		} 
	}
}
