/*
 * Keeps the settings hint on screen while the settings activity it points at is in front, checking
 * every 500 ms once attachOverlay first posts it. When another activity is on top, or no target is
 * set, it removes the view from the window manager. It also clears overlayShown, so a later show
 * can attach the hint again.
 */
package com.calvatix.helper.tools.bootopt;

import android.app.ActivityManager;

import java.util.List;

final class PollOverlayTask implements Runnable {
    final OverlayHint overlay;

    PollOverlayTask(OverlayHint overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        boolean targetOnTop = false;
        if (overlay.target != null) {
            // Only the most recent task is asked for, and its top activity is compared with the
            // target component.
            List<ActivityManager.RunningTaskInfo> tasks = overlay.activityManager.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                targetOnTop = overlay.target.equals(tasks.get(0).topActivity);
            } else
                targetOnTop = false;

        }

        // keep the hint while the settings page is in front, remove it afterwards
        if(targetOnTop)
            overlay.hintView.postDelayed(this, 500);
        else if(overlay.overlayShown){
            overlay.windowManager.removeView(overlay.hintView);
            overlay.overlayShown = false;
        }
    }
}
