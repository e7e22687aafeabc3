/*
 * Serializable holder for one app package's label, version, file path, download details and
 * install state, with a static helper that ranks an installed package's version code against a
 * given code.
 */
package com.calvatix.helper.bean;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.calvatix.helper.util.download.DownloadInfo;

import java.io.Serializable;

public final class ApkInfo implements Serializable {
    public String label;        // App名
    public String packageName;   // App包名
    public String versionName;   // App版本名
    public String path;         // App路径
    public int versionCode;      // App版本号
    public String downloadUrl;  // App下载地址
    public String functionText; // App功能描述
    public Drawable icon;       // App的Icon

    public int installType;     // 安装状态
    public DownloadInfo downloadInfo;   // 下载信息
    public long fileLength;     // 文件长度

    /**
     * Lists every field except icon and downloadInfo, for logging.
     */
    @Override
	public final String toString() {
        return " apk_label " + label + " packageName " + packageName + " versionName " + versionName + " path " + path + " versionCode " + versionCode + " apkDownUrl " + downloadUrl + " installType " + installType + " functionText " + functionText + " fileLength " + fileLength;
    }

    /**
     * 对比本地安装的版本与给定版本号：0 未安装或获取失败，1 本地版本更高，2 版本一样，3 给定版本更高
     */
    public static int compareVersion(PackageManager packageManager, String localPkName, int serVersionCode) {
        // Starts at 0, so any path that never reaches a comparison reports "not installed or
        // failed".
        int result = 0;
        try {
            // Throws NameNotFoundException when the package is not installed, and the catch below
            // turns that into 0.
            PackageInfo packageInfo = packageManager.getPackageInfo(localPkName, 0);
            int localVersionCode = packageInfo.versionCode;
            // A comparison is made only when the requested name ends with the returned package
            // name. Example: local code 5 with serVersionCode 7 gives 3, and with serVersionCode 4
            // gives 1.
            if (localPkName.endsWith(packageInfo.packageName)) {
                if (serVersionCode == localVersionCode) {
                    result = 2;
                } else if (serVersionCode > localVersionCode) {
                    result = 3;
                } else if (serVersionCode < localVersionCode) {
                    result = 1;
                }
            }
        } catch (Exception e) {
            result = 0;
        } catch (Error e) {
            result = 0;
        }
        return result;
    }
}
