/*
 * Counts a one-key install click: param is ignored, and every call sends the fixed query id=click
 * and then logs the response.
 */
package com.calvatix.helper.stats;

import android.util.Log;

import com.calvatix.helper.http.image.NetAccessor;
import com.calvatix.helper.http.image.ResponseBuffer;

final class OneKeyInstallStat implements StatsDispatcher.StatsTask.StatsCallback {

	@Override
	public final void handle(String param) {
		// Any exception from the request or the logging is caught and printed.
		try {
			NetAccessor client = new NetAccessor();
			ResponseBuffer resp =
					(ResponseBuffer)client.getWithParams("http://stats.apphub.example/zhuangji/onekey", "id=click");
			Log.i("CalvatixAnalytics", "count_one_key_install response " + (resp == null ? "null" : (resp.text == null) ? " null" : resp.text.toString()));
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
}
