/*
 * Marks an app as installed on the backup screen when an install is reported, but only while the
 * screen is in mode 1; null package names are ignored.
 */
package com.calvatix.helper;

import android.view.View;

import com.calvatix.helper.adapter.BackAppAdapter;
import com.calvatix.helper.receiver.PackageInstallReceiver;

final class PackageInstalledReceiver extends PackageInstallReceiver {
    final AppBackDetailAct activity;

    PackageInstalledReceiver(AppBackDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onPackageInstalled(String packageName) {
        if (packageName == null) return;
        if (activity.backType == 1) {
            // Only the first bean with the matching package name is updated, because the loop
            // stops there.
            for (int i = 0; activity.appList != null && i < activity.appList.size(); i++) {
                if (packageName.equals(activity.appList.get(i).packageName)) {
                    activity.appList.get(i).installed = true;
                    // The app is dropped from the selection, since mode 1 does not let installed
                    // apps be selected.
                    if (activity.appMap != null && activity.appMap.containsKey(packageName))
                        activity.appMap.remove(packageName);
                    BackAppAdapter.BackAppViewHolder holder = activity.adapter.getHolderById(packageName);
                    // If the adapter holds a row for the app, its progress bar is hidden and the
                    // row shows the installed icon without a check mark.
                    if (holder != null) {
                        holder.progressView.setVisibility(View.INVISIBLE);
                        holder.stateIcon.setImageResource(R.drawable.game_item_installed);
                        holder.checkedIcon.setImageDrawable(null);
                        activity.appMap.remove(packageName);
                    }
                    break;
                }
            }
        }
    }
}
