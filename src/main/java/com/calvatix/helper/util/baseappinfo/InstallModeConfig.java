/*
 * Wraps install-related settings and platform checks for one Context: the saved install position
 * preference, whether adb permission can be granted, and whether any activity can open an apk
 * file. MarketAppInstaller calls canResolveApkInstall when it picks an install mode, and
 * getInstallPosition when it places the installed toast.
 */
package com.calvatix.helper.util.baseappinfo;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.calvatix.helper.util.PreferenceHelper;
import com.shell.adb.AdbManager;

public final class InstallModeConfig {

    Context context;
    public static int unsetPosition=-1;

    private final String configKey="market.install.mode.3_0_5";
    private final String installerPackage="com.android.packageinstaller";
    private final String modeTag="InstallMode";
    private final int defaultMode=0;

    /**
     * Built in the field initializer with Handler's no-argument constructor, so it runs on the
     * looper of whichever thread constructs this object, and that thread needs a looper.
     */
    private Handler handler=new InstallFailureHandler(this);

    public InstallModeConfig(Context context) {
        this.context = context;
    }

    public final void notifyFailure() {
        handler.sendEmptyMessage(0);
    }

    public final boolean hasAdbPermission() {
        synchronized(this) {
            return AdbManager.getInstance().grantAdbPermission();
        }
    }


    public final int getInstallPosition() {
        return PreferenceHelper.getInt(context, "config_appInstallPosition");
    }

    public final boolean setInstallPosition(int pos) {
        return PreferenceHelper.putInt2(context, "config_appInstallPosition", pos);
    }

    public final boolean canResolveApkInstall() {
        boolean can = false;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://"), "application/vnd.android.package-archive");
        PackageManager pm = context.getPackageManager();
        if (pm.resolveActivity(intent, 0) != null) {
            can = true;
        }
        return can;
    }
}
