/*
 * Install callback for RecoverManager: whether installation succeeds or fails, the package is
 * removed from the pending list, and this can trigger the recovery-finished broadcast.
 */
package com.calvatix.helper.recover;

import com.calvatix.helper.util.baseappinfo.MarketAppInstaller;
import com.calvatix.helper.util.service.ApkFileUtils;

final class RecoverListener implements MarketAppInstaller.InstallListener {

    final RecoverManager manager;

    public RecoverListener(RecoverManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onInstalled(MarketAppInstaller.InstallTask task) {
        if (task != null && task.info != null && task.info.packageName != null) {
            manager.removeApp(task.info.packageName);
            // Only a successful install deletes the downloaded APK; after a failure the file stays
            // on disk.
            ApkFileUtils.deleteApkFile(task.path, manager.context);
        }
    }

    @Override
    public final void onFailed(MarketAppInstaller.InstallTask task) {
        if (task != null && task.info != null && task.info.packageName != null) {
            manager.removeApp(task.info.packageName);
        }
    }
}
