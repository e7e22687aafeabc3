/*
 * Default callback that LocalAppManager.installApks uses when none is given. It shows a floating
 * toast on success and a failure toast, and ignores begin and start events.
 */
package com.calvatix.helper.util;

import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.util.baseappinfo.InstallModeConfig;
import com.calvatix.helper.util.install.InstallCallback;
import com.calvatix.helper.util.toast.FloatToast;
import com.calvatix.helper.util.toast.Toaster;

final class LocalInstallListener implements InstallCallback {
    final LocalAppManager manager;

    LocalInstallListener(LocalAppManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onInstallBegin(ApkFileInfo apkInfo) {
    }

    @Override
    public final void onInstallSuccess(ApkFileInfo apkInfo) {
        if (apkInfo != null&&apkInfo.packageName != null) {
            // Direct install is reported only when an install mode is set and its install position
            // is 1.
            boolean directInstall = (manager.installModeConfig != null && manager.installModeConfig.getInstallPosition() == 1);
            FloatToast.showInstalledToast(apkInfo.packageName, directInstall);
        }
    }

    @Override
    public final void onInstallFailed(ApkFileInfo apkInfo, boolean verfiedFail) {
        // Exceptions, such as from a null apkInfo, are swallowed so reporting a failure never
        // throws back into the installer.
        try {
            Toaster.showOnMainThread(manager.context, apkInfo.packageName + " install failed");
        } catch (Exception e) {
        }
    }

    @Override
    public final void onInstallStarted(ApkFileInfo apkInfo) {
    }
}
