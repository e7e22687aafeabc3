/*
 * Handles the reply to the update check request for UpdateManager. On success it parses the JSON
 * "list", moves the apps that filterRecordedApps reports into ignoredList, sorts the rest into
 * updateList and broadcasts the new count. On failure it sets status 3 and schedules another
 * check.
 */
package com.calvatix.helper.util.baseappinfo;

import android.util.Log;

import com.android.volley.VolleyError;
import com.calvatix.helper.http.bean.AppUpdateInfo;
import com.calvatix.helper.http.request.VolleyManager;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

final class UpdateCheckCallback implements VolleyManager.ResponseCallback {
	final UpdateCheckTask task;
	
	UpdateCheckCallback(UpdateCheckTask task) {
		this.task = task;
	}

	@Override
	public final void onSuccess(Object response) {
		String result = (String) response;
		long space = System.currentTimeMillis() - task.manager.lastRequestTime;
		Log.d("MarketAppsUpdateManager", "response time " + space);
		Log.d("fortest", "resonse");
		// The refresh flag and the old list are cleared before parsing. A response whose "list" is
		// null returns with an empty update list, no status change and no broadcast, but the
		// finally block still schedules the next check.
		UpdateManager.clearNeedRefresh(task.manager);
		
		task.manager.updateList.clear();
		
		if (null != result) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if (jsonObject.isNull("list")) {
					return;
				}
				// Example: of five parsed entries, if filterRecordedApps returns two, ignoredList
				// holds those two and updateList holds the other three, ordered by sortOrder.
				JSONArray list = jsonObject.getJSONArray("list");
				if (list != null) {
					final ArrayList results = AppUpdateInfo
							.parseList(list);
					task.manager.updateList.clear();
					if (task.manager.ignoredList != null) {
						task.manager.ignoredList.clear();
					}
					if (results != null) {
						ArrayList ignoredList = task.manager
								.filterRecordedApps(results);
						task.manager.ignoredList = UpdateManager.toUpdateInformations(task.manager, 
								ignoredList);
						results.removeAll(ignoredList);
						
						Log.d("MarketAppsUpdateManager", "result  "
								+ results.size());
						// updateList is replaced by a new list object, not refilled in place.
						task.manager.updateList = UpdateManager.toUpdateInformations(task.manager, results);
						Collections.sort(task.manager.updateList,
								task.manager.comparator);
					}
				}
				
				task.manager.status = 2;
				task.manager.handler.sendEmptyMessage(1);
				UpdateManager.broadcastUpdateCount(task.manager,
						task.manager.getUpdateCount());
				UpdateManager.notifyLauncher(task.manager);
			} catch (Exception e) {
				// A parse failure before the new list is built leaves updateList empty from the
				// earlier clear, and that count is the one broadcast.
				task.manager.status = 3;
				UpdateManager.broadcastUpdateCount(task.manager,
						task.manager.getUpdateCount());
				e.printStackTrace();
			} finally {
				// schedule the next check in 30 minutes
				task.manager.handler.removeMessages(3);
				task.manager.handler.sendEmptyMessageDelayed(
						3, 1800000L);
			}
		} else {
			task.manager.handler.removeMessages(3);
			task.manager.handler.sendEmptyMessageDelayed(3,
					1800000L);
		}
	}

	@Override
	public final void onError(VolleyError error) {
		if (error != null) {
			Log.d("fortest", "erro " + error.getClass().getName());
		}
		task.manager.status = 3;
		// A timeout retries the whole check after one second and leaves the interval unchanged.
		if (error instanceof com.android.volley.TimeoutError) {
			task.manager.handler.removeMessages(0);
			task.manager.handler
					.sendEmptyMessageDelayed(0, 1000L);
		} else {
			// Other errors retry after updateIntervalMs and then call doubleUpdateInterval; once
			// the interval is above 8000 ms, this branch schedules no retry and only broadcasts
			// the count.
			if (task.manager.updateIntervalMs <= 8000) {
				task.manager.handler.removeMessages(0);
				task.manager.handler.sendEmptyMessageDelayed(
						0, task.manager.updateIntervalMs);
				UpdateManager.doubleUpdateInterval(task.manager);
			}
			try {
				UpdateManager.broadcastUpdateCount(task.manager,
						task.manager.getUpdateCount());
			} catch (Exception e) {
			}
		}
	}
}
