/*
 * Receives per-APK progress from InstallTask: a begin call before each install, then started,
 * success or failed according to the install result.
 */
package com.calvatix.helper.util.install;

import com.calvatix.helper.bean.ApkFileInfo;

public interface InstallCallback {

    void onInstallBegin(ApkFileInfo info);

    void onInstallFailed(ApkFileInfo info, boolean popDialog);

    void onInstallStarted(ApkFileInfo info);

    void onInstallSuccess(ApkFileInfo info);

}
