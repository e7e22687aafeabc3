/*
 * Installs one APK by trying up to three routes in order and returns a code: 1 when installed, 2
 * when the system installer screen was opened, -3 when the file is missing or empty, and -1000000
 * for other failures or a null mode config. The adb route comes first, the system route only if
 * adb did not give 1, and the root route last, only when it is enabled in preferences and the
 * earlier result is neither 1 nor 2. The static failureCount links calls: after one adb failure,
 * later calls skip adb whenever the system route can resolve.
 */
package com.calvatix.helper.util.install;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.shell.adb.AdbManager;
import com.shell.root.RootShell;
import com.shell.root.result.ShellResult;
import com.calvatix.helper.util.CalvatixServicePrefs;
import com.calvatix.helper.util.PreferenceHelper;
import com.calvatix.helper.util.baseappinfo.InstallModeConfig;

import java.io.File;

/**
 * Package工具类
 */
public final class PackageInstaller {

    /**
     * 安装失败次数
     */
    public static int failureCount = 0;

    /**
     * Example: with failureCount 0, adb permission granted, position 1 and installToSdCard
     * returning non-zero, the code becomes -1000000, failureCount becomes 1 and notifyFailure is
     * called; if the system route resolves, installBySystem then returns 2 and the root step is
     * skipped.
     */
    public static final int install(InstallModeConfig installMode, Context context, String filePath) {
        int errorCode = -1000000;
        if (installMode != null) {
            int position = installMode.getInstallPosition();
            // Adb is tried on the first call or whenever the system route cannot resolve; nothing
            // in this class resets failureCount.
            if (failureCount == 0 || !installMode.canResolveApkInstall()) {
                //adb install apk
                if (AdbManager.getInstance().grantAdbPermission()) {
                    Log.d("PackageUtils_test", " can install adb " + position);
                    switch (position) {
                        case 1:
                            int result = AdbManager.getInstance().installToSdCard(context, filePath);
                            Log.d("PackageUtils_test", " can install adb result  " + result);
                            if (result == 0) {
                                errorCode = 1;
                            } else {
                                errorCode = -1000000;
                                failureCount++;
                                //通知安装失败
                                try {
                                    installMode.notifyFailure();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        default:
                            // Any position other than 1 uses installAuto; a failure here counts
                            // toward failureCount but does not call notifyFailure.
                            if (AdbManager.getInstance().installAuto(context, filePath) == 0) {
                                errorCode = 1;
                            } else {
                                errorCode = -1000000;
                                failureCount++;
                            }
                            break;
                    }
                }
            }

            //system installMode
            if (errorCode != 1) {
                if (installMode.canResolveApkInstall()) {
                    Log.d("PackageUtils_test", " can install system ");
                    errorCode = installBySystem(context, filePath);
                }
            }

            //su模式 强制安装
            Context preContext = context;
            // The root switch is read from CalvatixServicePrefs when that store holds the key,
            // otherwise from PreferenceHelper, with false as the default in both.
            android.content.SharedPreferences prefs = CalvatixServicePrefs.getPrefs(preContext);
            boolean enablePower;
            if (prefs.contains("config_superAuthorityStatus")) {
                enablePower = CalvatixServicePrefs.getPrefBoolean(preContext,
                        "config_superAuthorityStatus", false);
            } else {
                enablePower = PreferenceHelper.getBoolean(preContext,
                        "config_superAuthorityStatus", false);
            }

            if (enablePower && (errorCode != 1 && errorCode != 2) && RootShell.getInstance().isAvailable()) {
                Log.d("PackageUtils_test", " can install root ");

                if (filePath != null && filePath.length() != 0) {
                    File installFile = new File(filePath);
                    // The root route needs a non-empty regular file, otherwise the code becomes
                    // -3; success is judged only by the shell output containing "success" in any
                    // case, and a null result or output gives -1000000.
                    if (installFile.length() > 0 && installFile.exists() && installFile.isFile()) {

                        ShellResult shellResult = RootShell.getInstance().install(filePath, "a");

                        if (shellResult == null || shellResult.getOutput() == null
                                || !shellResult.getOutput().toLowerCase().contains("success")) {
                            errorCode = -1000000;
                        } else {
                            errorCode = 1;
                        }


                    } else {
                        errorCode = -3;
                    }
                } else {
                    errorCode = -3;
                }
            }

        }
        return errorCode;
    }

    /**
     * Opens the platform package installer through an ACTION_VIEW intent with the APK MIME type;
     * FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity. A return of 2 means only
     * that the screen was launched, not that the package was installed; a missing or empty file or
     * an exception from startActivity gives -3.
     */
    private static int installBySystem(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File installFile = new File(filePath);
        int errorCode = -3;

        try {
            if (installFile.length() > 0 && installFile.exists()
                    && installFile.isFile()) {
                intent.setDataAndType(Uri.parse("file://" + filePath), "application/" + "vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorCode;
    }

}
