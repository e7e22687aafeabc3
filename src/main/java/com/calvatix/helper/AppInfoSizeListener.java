/*
 * Receives asynchronous app size results, writes the formatted size into the held app info, and
 * schedules a debounced list refresh on the activity's handler.
 */
package com.calvatix.helper;

import android.text.TextUtils;

import com.calvatix.helper.bean.HelperAppInfo;
import com.calvatix.helper.util.LocalAppManager;
import com.calvatix.helper.util.MiscUtils;

/**
 * Stores the formatted size of one app in its info's size field when the size result arrives.
 */
final class AppInfoSizeListener implements LocalAppManager.SizeCallback {
    final HelperAppInfo info;
    final AppManagerAct activity;
    AppInfoSizeListener(AppManagerAct activity, HelperAppInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onSizeResult(String packagename, long size) {
        // Results are ignored unless the held info's label is non-empty and equals the reported
        // package name string.
        if (info != null && !TextUtils.isEmpty(info.label)
                && info.label.equals(packagename)) {
            info.size = MiscUtils.formatFileSize(size);
            // Removing the pending refresh before reposting it merges bursts: ten results arriving
            // 20 ms apart produce one refresh, 100 ms after the last.
            activity.handler.removeCallbacks(activity.refreshRunnable);
            activity.handler.postDelayed(activity.refreshRunnable, 100);
        }
    }
}
