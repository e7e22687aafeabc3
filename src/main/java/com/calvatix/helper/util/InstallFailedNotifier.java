/*
 * Posted by ApkInstallTask when a newer system app is already installed; reports the failure on
 * the Handler's thread with verified set to false.
 */
package com.calvatix.helper.util;

final class InstallFailedNotifier implements Runnable {
    final LocalAppManager.ApkInstallTask task;

    InstallFailedNotifier(LocalAppManager.ApkInstallTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        if (task.listener != null) {
            task.listener.onInstallFailed(task.apkInfo, false);
        }
    }
}
