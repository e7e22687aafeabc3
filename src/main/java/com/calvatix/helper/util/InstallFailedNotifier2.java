/*
 * Posted by ApkInstallTask once installState is set to 1 because a newer user app is installed;
 * reports failure with verified set to false.
 */
package com.calvatix.helper.util;

final class InstallFailedNotifier2 implements Runnable {
    final LocalAppManager.ApkInstallTask task;

    InstallFailedNotifier2(LocalAppManager.ApkInstallTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.listener != null) {
            task.listener.onInstallFailed(task.apkInfo, false);
        }
    }
}
