/*
 * Runs on the Handler's thread after ApkInstallTask's checks pass and hands the single APK to
 * installApks.
 */
package com.calvatix.helper.util;

import com.calvatix.helper.bean.ApkFileInfo;

final class RetryInstallRunnable implements Runnable {
    final LocalAppManager.ApkInstallTask task;

    RetryInstallRunnable(LocalAppManager.ApkInstallTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.getManager().installApks(task.listener, new ApkFileInfo[]{task.apkInfo});
    }
}
