/*
 * Shows progress on the backup screen's rows while it is in mode 1, looking each row up by the
 * reported package and redrawing the grid.
 */
package com.calvatix.helper;

import android.text.TextUtils;
import android.view.View;

import com.calvatix.helper.adapter.BackAppAdapter;
import com.calvatix.helper.receiver.AppInfoActReceiver;

final class ProgressReceiver extends AppInfoActReceiver {
    final AppBackDetailAct activity;

    ProgressReceiver(AppBackDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadChange(String pkg, int done, int total) {
        if (TextUtils.isEmpty(pkg)) return;
        if (activity.backType == 1) {
            BackAppAdapter.BackAppViewHolder holder = activity.adapter.getHolderByName(pkg);
            if (holder != null) {
                holder.progressView.setVisibility(View.VISIBLE);
                // Progress is a fraction from float division: done 30 of total 120 gives 0.25, and
                // a total of 0 yields NaN or Infinity rather than an exception.
                holder.progressView.setProgress((float) done / total);
                if (activity.gridView != null) {
                    activity.gridView.invalidate();
                }
            }
        }
    }
}
