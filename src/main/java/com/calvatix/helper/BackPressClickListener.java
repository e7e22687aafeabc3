package com.calvatix.helper;

import android.view.View;

/**
 * Treats the click like the back key, so the activity's back handling applies.
 */
final class BackPressClickListener implements View.OnClickListener {
    final DeviceInfoAct activity;

    BackPressClickListener(DeviceInfoAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
