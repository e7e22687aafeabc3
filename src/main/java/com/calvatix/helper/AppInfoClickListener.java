/*
 * Handles clicks on app rows of the app manager screen: a click on an AppInfoPreference that
 * carries app info opens the activity's app dialog for it and records an analytics event.
 */
package com.calvatix.helper;

import android.view.View;

import com.calvatix.helper.bean.HelperAppInfo;
import com.calvatix.helper.view.preference.AppInfoPreference;

final class AppInfoClickListener implements View.OnClickListener {
    final AppManagerAct activity;

    AppInfoClickListener(AppManagerAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v instanceof AppInfoPreference) {
            HelperAppInfo appInfo = ((AppInfoPreference) v).getAppInfo();
            if (appInfo != null) {
                activity.showAppDialog(appInfo);
                Analytics.trackEvent(activity, Analytics.Category.appUninstall, "点击应用", "应用名：" + appInfo.versionName);
            }
        }
    }
}
