/*
 * Reports installed user apps to the update service: each map from the local app manager becomes a
 * DeviceVersionInfo, the list is sent as JSON to the sync endpoint, and UpdateResponseHandler
 * receives the reply.
 */
package com.calvatix.helper.util.update;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.http.bean.DeviceVersionInfo;
import com.calvatix.helper.http.request.ApiRequests;
import com.calvatix.helper.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppListUpdater {

	public final void uploadAppList() {
		ArrayList appList = new ArrayList();
		ArrayList infos = APPGlobal.instance.getLocalAppManager().getInstalledUserApps();

		for(int i = 0; i < infos.size(); ++i) {
			HashMap map = (HashMap) infos.get(i);
			DeviceVersionInfo info = new DeviceVersionInfo();
			info.setIdentifier((String) map.get("packageName"));
			// Each map must hold an Integer under "versionCode"; a missing entry throws
			// NullPointerException and stops the upload.
			info.setVersionCode(((Integer) map.get("versionCode")).intValue());
			info.setVersionName((String) map.get("versionName"));
			appList.add(info);
		}

		Logger.log("update", "configeAllApk appList.size() = " + appList.size());
		ApiRequests.checkUpdate("http://app.store.example/api/update/sync", DeviceVersionInfo.toJsonString(appList), new UpdateResponseHandler(this));
	}
}
