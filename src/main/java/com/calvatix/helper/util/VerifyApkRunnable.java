/*
 * Reports a signature mismatch found by ApkInstallTask, on the Handler's thread. The verified flag
 * distinguishes the cases: false when the APK file still exists at its path, true when the path is
 * empty or the file is gone.
 */
package com.calvatix.helper.util;

import android.text.TextUtils;

import java.io.File;

final class VerifyApkRunnable implements Runnable {
    final LocalAppManager.ApkInstallTask task;

    VerifyApkRunnable(LocalAppManager.ApkInstallTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            if (!TextUtils.isEmpty(task.apkInfo.filePath)&&new File(task.apkInfo.filePath).exists()) {

                if (task.listener != null) {
                    task.listener.onInstallFailed(task.apkInfo, false);
                }

            } else {

                if (task.listener != null) {
                    task.listener.onInstallFailed(task.apkInfo, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
