/*
 * After the device info screen's first layout, optionally schedules a FlipRunnable over the core
 * number view and score list.
 */
package com.calvatix.helper;

import android.view.ViewTreeObserver;

final class DeviceInfoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final DeviceInfoAct activity;
    final boolean delayedStart;

    DeviceInfoLayoutListener(DeviceInfoAct activity, boolean delayedStart) {
        this.activity = activity;
        this.delayedStart = delayedStart;
    }

    @Override
    public final void onGlobalLayout() {
        activity.rootLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // When delayedStart is false nothing is scheduled; otherwise the runnable is kept on the
        // activity and runs 200 ms later.
        if (delayedStart) {
            activity.flipRunnable = new DeviceInfoAct.FlipRunnable(activity.coreNumberView, activity.scoreList);
            activity.handler.postDelayed(activity.flipRunnable, 200L);
        }
    }
}
