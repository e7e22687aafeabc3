/*
 * Performs one queued install through AdbManager and reports the outcome to the installer shared
 * with the outer executor. The installer's install position picks installToSdCard (position 1) or
 * installAuto; a zero result counts as success, which posts message 100 carrying the task's remote
 * package name to the installer's handler and calls onInstalled, while any other result bumps
 * PackageInstaller.failureCount and calls onFailed. Either way the current task is finished before
 * the next install is scheduled.
 */
package com.calvatix.helper.util.baseappinfo;

import android.os.Message;
import android.util.Log;

import com.shell.adb.AdbManager;
import com.calvatix.helper.util.install.PackageInstaller;

final class AdbInstallRunnable implements Runnable
{
    final MarketAppInstaller.AdbInstallExecutor outer;
    final String apkPath;

    AdbInstallRunnable(MarketAppInstaller.AdbInstallExecutor outer, final String apkPath)
    {
        this.outer = outer;
        this.apkPath = apkPath;
    }

    @Override
    public final void run() {
        Message msg;
        // The lock is this runnable, so it only keeps two threads from running this same instance
        // at once.
        synchronized (this) {
            int result = -1;
            switch (outer.installer.installModeConfig.getInstallPosition()) {
                case 1: result = AdbManager.getInstance().installToSdCard(outer.installer.context, apkPath);
                          if ((result != 0) && (outer.installer.installModeConfig != null)) {
                              // A failed SD-card install clears the stored position, so later
                              // installs on this installer take the installAuto branch unless the
                              // position is set again.
                              outer.installer.installModeConfig.setInstallPosition(InstallModeConfig.unsetPosition);
                          }
                          break;
                default: result = AdbManager.getInstance().installAuto(outer.installer.context, apkPath);
                          break;
            }

            if (result == 0) {
                // Failures while building or posting the message are only logged, so the listener
                // call and the finish-and-schedule steps still run.
                try {
                    msg = new Message();
                    msg.what = 100;
                    msg.obj = outer.installer.currentTask.info.remotePackageName;
                    outer.installer.handler.sendMessage(msg);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                if (outer.installer.listener != null) {
                    outer.installer.listener.onInstalled(outer.installer.currentTask);
                }
            } else {
                PackageInstaller.failureCount++;
                if (outer.installer.listener != null) {
                    outer.installer.listener.onFailed(outer.installer.currentTask);
                }
            }

            outer.installer.finishCurrentTask();
            Log.d("MarketAppInstaller", "adb install over ");
            outer.installer.scheduleInstall();
            return;
        }
    }
}
