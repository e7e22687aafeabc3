/*
 * Runs once, one second after OverlayHint.show, and attaches the hint only if the target settings
 * activity is on top of the most recent task at that moment; otherwise no hint appears for this
 * visit.
 */
package com.calvatix.helper.tools.bootopt;

import android.app.ActivityManager;

import java.util.List;

final class ShowOverlayTask implements Runnable {
    final OverlayHint overlay;

    ShowOverlayTask(OverlayHint overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void run() {
        boolean targetOnTop = false;

        if (overlay.target != null) {
            List<ActivityManager.RunningTaskInfo> tasks = overlay.activityManager.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                targetOnTop = overlay.target.equals(tasks.get(0).topActivity);
            } else
                targetOnTop = false;

        }

        // attachOverlay itself skips adding the view when the hint is already shown.
        if(targetOnTop) {
            overlay.attachOverlay();
        }
    }
}
