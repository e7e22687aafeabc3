/*
 * Runnable for the root install path that passes apkPath to RootShell's uninstall, then has the
 * outer executor's installer refresh conflicts, schedule the next install and finish the current
 * task, in that order.
 */
package com.calvatix.helper.util.baseappinfo;

import com.shell.root.RootShell;

final class SuInstallFailRunnable implements Runnable {
    final MarketAppInstaller.RootInstallExecutor outer;
    final String apkPath;

    SuInstallFailRunnable(MarketAppInstaller.RootInstallExecutor outer, final String apkPath)
    {
        this.outer = outer;
        this.apkPath = apkPath;
    }

    @Override
    public final void run() {
        RootShell.getInstance().uninstall(apkPath);
        outer.installer.refreshConflicts();
        outer.installer.scheduleInstall();
        outer.installer.finishCurrentTask();
    }
}
