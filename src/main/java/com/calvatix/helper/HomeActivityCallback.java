/*
 * When the cleanup task finishes, sets the home screen's optimizeState to 2.
 */
package com.calvatix.helper;

import com.calvatix.helper.util.CleanupTask;

final class HomeActivityCallback implements CleanupTask.OnFinishListener {
    final HomeActivity2 activity;

    HomeActivityCallback(HomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onFinish() {
        activity.optimizeState = 2;
    }
}
