/*
 * Back button handler for the app manager screen: logs an analytics event in the appUninstall
 * category, then finishes the activity.
 */
package com.calvatix.helper;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {
    final AppManagerAct activity;

    BackButtonClickListener(AppManagerAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Analytics.trackEvent(activity, Analytics.Category.appUninstall, "\u8fd4\u56de", "\u8fd4\u56de\u6309\u94ae");
        activity.finish();
    }
}
