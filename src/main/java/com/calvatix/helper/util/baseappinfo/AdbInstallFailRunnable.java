/*
 * Runnable for the adb install path that passes apkPath to AdbManager's uninstall, then has the
 * outer executor's installer refresh conflicts, schedule the next install and finish the current
 * task, in that order.
 */
package com.calvatix.helper.util.baseappinfo;

import com.shell.adb.AdbManager;

final class AdbInstallFailRunnable implements Runnable {
    final MarketAppInstaller.AdbInstallExecutor outer;
    final String apkPath;

    AdbInstallFailRunnable(MarketAppInstaller.AdbInstallExecutor outer, final String apkPath)
    {
        this.outer = outer;
        this.apkPath = apkPath;
    }

    @Override
    public final void run() {
        AdbManager.getInstance().uninstall(apkPath);
        outer.installer.refreshConflicts();
        outer.installer.scheduleInstall();
        outer.installer.finishCurrentTask();
    }
}
