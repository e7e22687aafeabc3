/*
 * Performs one queued install through RootShell and reports the outcome to the installer shared
 * with the outer executor. Install position 1 passes the "ex" option and every other position
 * passes "a"; on success a message 100 with the task's remote package name goes to the installer's
 * handler before onInstalled is called. The current task is finished before scheduleInstall queues
 * the next one.
 */
package com.calvatix.helper.util.baseappinfo;

import android.os.Message;
import android.util.Log;

import com.shell.root.RootShell;
import com.shell.root.result.ShellResult;

final class SuInstallRunnable implements Runnable
{
    final MarketAppInstaller.RootInstallExecutor outer;
    final String apkPath;

    SuInstallRunnable(MarketAppInstaller.RootInstallExecutor outer, final String apkPath)
    {
        this.outer = outer;
        this.apkPath = apkPath;
    }

    @Override
    public final void run() {
        ShellResult result;
        switch (outer.installer.installModeConfig.getInstallPosition()) {
            case 1: result = RootShell.getInstance().install(apkPath, "ex");
                      break;
            default: result = RootShell.getInstance().install(apkPath, "a");
                      break;
        }

        // Success needs a non-null result whose output, lower-cased, contains "success"; a null
        // result or null output counts as failure, and unlike the adb path a failure leaves
        // PackageInstaller.failureCount and the install position untouched.
        if ((result != null) && (result.getOutput() != null) && (result.getOutput().toLowerCase().contains("success"))) {
            Message msg;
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
        } else if (outer.installer.listener != null) {
            outer.installer.listener.onFailed(outer.installer.currentTask);
        }

        outer.installer.finishCurrentTask();
        Log.d("MarketAppInstaller", "su install over ");
        outer.installer.scheduleInstall();
    }
}
