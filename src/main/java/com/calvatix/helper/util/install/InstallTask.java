/*
 * Runs PackageInstaller.install for each given APK in array order, on whatever thread calls run,
 * and reports each outcome through the optional InstallCallback. A result of 2 means the system
 * installer screen was opened, 1 means the install completed, and any other code is reported as
 * failed with popDialog set to true.
 */
package com.calvatix.helper.util.install;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.baseappinfo.InstallModeConfig;

public final class InstallTask implements Runnable {

    private InstallCallback callback;
    private Context context;

    private ApkFileInfo[] apks;
    public Handler handler;
    private InstallModeConfig config;

    public InstallTask(InstallModeConfig config, Context context, InstallCallback callback, ApkFileInfo... apks) {
        this.config = config;
        this.context = context;
        this.callback = callback;
        this.apks = apks;
        // The handler is bound to the main looper, whichever thread constructs the task.
        handler = new Handler(Looper.getMainLooper(), new InstallHandlerCallback());
    }

    @Override
    public final void run() {
        if (apks != null) {
            for (ApkFileInfo info : apks) {
                // Null entries are skipped silently; without a callback the installs still run,
                // but nothing is reported.
                if (info != null) {
                    int result;
                    if (callback != null) {
                        callback.onInstallBegin(info);
                    }
                    result = PackageInstaller.install(config, context, info.filePath);
                    switch (result) {
                        case 2:
                            if (callback != null) {
                                callback.onInstallStarted(info);
                            }
                            break;
                        case 1:
                            if (callback != null) {
                                callback.onInstallSuccess(info);
                            }
                            break;
                        default:
                            if (callback != null) {
                                Logger.log("size", "install(ApkFileInfo info) default: ");
                                callback.onInstallFailed(info, true);
                            }
                            break;
                    }
                }
            }
        }
    }

}
