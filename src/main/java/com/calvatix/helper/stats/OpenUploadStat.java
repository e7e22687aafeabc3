/*
 * Sends one GET with no query parameters and logs the response state and text; param appears only
 * in the log line.
 */
package com.calvatix.helper.stats;

import android.util.Log;

import com.calvatix.helper.http.image.NetAccessor;
import com.calvatix.helper.http.image.ResponseBuffer;

final class OpenUploadStat implements StatsDispatcher.StatsTask.StatsCallback {

	@Override
	public final void handle(String param) {
		// No empty-param check here, and StatsDispatcher's type 5 dispatches without one too, so a
		// null param is logged as "null".
		NetAccessor client = new NetAccessor();
		ResponseBuffer resp = 
				(ResponseBuffer)client.getWithParams("http://stats.apphub.example/i/lan_upload_pv", null);
		Log.i("CalvatixAnalytics", "count open upload " + param + " response " + (resp == null ? "null" : (resp.text == null) ? " null" : resp.state + "  " + resp.text.toString()));
	}
}
