package com.calvatix.helper;

import android.content.Intent;
import android.view.View;

/**
 * Tile clicks of the old home screen (HomeActivity): each tile opens the screen the project holds
 * for it and tags the page for Analytics, as HomeActivity2 does. The cache and memory tiles have
 * no screen of their own, so they open nothing.
 */
final class HomeClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HomeClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_clean_preference:
			activity.startActivity(new Intent(activity, CalvatixRubbishClearAct.class).putExtra("autoClear", true));
			break;
		case R.id.home_rubbish_preference:
			activity.startActivity(new Intent(activity, CalvatixRubbishClearAct.class));
			break;
		case R.id.home_apps_preference:
			activity.startActivity(new Intent(activity, AppManagerAct.class));
			activity.pageId = Analytics.Category.appUninstall;
			Analytics.trackEvent(activity.getApplicationContext(), activity.pageId, "[应用卸载]点击", null);
			break;
		case R.id.home_battery_preference:
			activity.startActivity(new Intent(activity, CalvatixOptimizeAct.class));
			activity.pageId = Analytics.Category.autoStartManager;
			Analytics.trackEvent(activity.getApplicationContext(), activity.pageId, "[开机管理]点击", null);
			break;
		case R.id.home_network_preference:
			activity.startActivity(new Intent(activity, TestSpeedAct.class));
			activity.pageId = Analytics.Category.speedTest;
			Analytics.trackEvent(activity.getApplicationContext(), activity.pageId, "[网络测速]点击", null);
			break;
		case R.id.home_settings_preference:
			activity.startActivity(new Intent(activity, AboutAct.class));
			break;
		default:
			break;
		}
	}
}
