/*
 * Turns MarketAppInstaller results into changes on the owning AppGhostManager. On success or
 * failure it first drops the task's package from the pending set, then finds the map entry whose
 * uri matches the task's uri and sets status 2 or 3. Finally it calls checkAllInstalled, which may
 * end the run. Only the first entry with that uri changes, and a null task is ignored.
 */
package com.calvatix.helper.util.appupdate;

import android.util.Log;

import com.calvatix.helper.util.baseappinfo.BaseAppInfo;
import com.calvatix.helper.util.baseappinfo.MarketAppInstaller;

final class GhostInstallListener implements MarketAppInstaller.InstallListener {

    private final AppGhostManager manager;

    GhostInstallListener(AppGhostManager self) {
        manager = self;
    }

    @Override
    public void onInstalled(MarketAppInstaller.InstallTask task) {
        if (task != null) {
            // Removed before the status change so the completion check below sees the package as
            // settled.
            manager.installingPackages.remove(task.info.packageName);
            if (manager.appInfos != null) {
                for (Object o : manager.appInfos.values()) {
                    BaseAppInfo appInfo = (BaseAppInfo) o;
                    // Matching is by uri rather than by package name, so an entry whose uri
                    // differs from the task's keeps its old status even though its package has
                    // left the pending set.
                    if (appInfo != null && appInfo.uri.equals(task.info.uri)) {
                        Log.d(AppGhostManager.TAG, "onPackageInstallSuccess update status success " + task.info.packageName);
                        appInfo.status = 2;
                        break;
                    }
                }
            }
            manager.checkAllInstalled();
        }
    }

    @Override
    public void onFailed(MarketAppInstaller.InstallTask task) {
        if (task != null) {
            // On failure, the same steps as onInstalled run, but the status is set to 3, so
            // getCurrentUpdates no longer lists the entry.
            manager.installingPackages.remove(task.info.packageName);
            if (manager.appInfos != null) {
                for (Object o : manager.appInfos.values()) {
                    BaseAppInfo appInfo = (BaseAppInfo) o;
                    if (appInfo != null && appInfo.uri.equals(task.info.uri)) {
                        Log.d(AppGhostManager.TAG, "STATUS_ITEM_INSTALL_FAILED update status success " + task.info.packageName);
                        appInfo.status = 3;
                        break;
                    }
                }
            }
            manager.checkAllInstalled();
        }
    }
}
