/*
 * Reports an installed update with one GET carrying id=<param> and logs the response text; a null
 * or empty param sends nothing.
 */
package com.calvatix.helper.stats;

import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.http.image.NetAccessor;
import com.calvatix.helper.http.image.ResponseBuffer;

final class InstalledUpdateStat implements StatsDispatcher.StatsTask.StatsCallback {

	@Override
	public final void handle(String param) {
		if (!TextUtils.isEmpty(param)) {
			NetAccessor client = new NetAccessor();
			ResponseBuffer resp = 
					(ResponseBuffer)client.getWithParams("http://stats.apphub.example/i/app_update", "id=" + param);
			// Logs "null" for a missing response and " null" when the response has no text.
			Log.i("CalvatixAnalytics", "count_download_installed " + param + " response " + (resp == null ? "null" : (resp.text == null) ? " null" : resp.text.toString()));
		}
	}
}
