/*
 * Deletes an installed APK file and tells the user how much space was freed. deleteApkFile reads
 * the app label from the archive before deleting it, because the label cannot be read once the
 * file is gone. It then shows a toast with the label and size and broadcasts the delete-success
 * action. formatFileSize turns the byte count into text.
 */
package com.calvatix.helper.util.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calvatix.helper.R;
import com.calvatix.helper.application.AppConfig;
import com.calvatix.helper.util.toast.Toaster;

import java.io.File;
import java.text.DecimalFormat;

public final class ApkFileUtils
{
    public static void deleteApkFile(String path, Context context)
    {
        try
        {
            // Goes on only when AppConfig.removeApkAfterInstall is set, the path is non-empty, and
            // the lower-cased path does not contain "/mnt/usb", so files on that mount are never
            // deleted here.
            if (!(AppConfig.removeApkAfterInstall && !TextUtils.isEmpty(path) && !path.toLowerCase().contains("/mnt/usb")))
                return;
            File file = new File(path);
            if (!file.isFile() || !file.exists())
                return;
            String s = "";
            try
            {
                PackageManager pm = context.getPackageManager();
                PackageInfo pi = pm.getPackageArchiveInfo(path, 0);
                if (pi != null && pi.applicationInfo != null)
                {
                    // Pointing sourceDir and publicSourceDir at the archive lets loadLabel resolve
                    // the label from a file that is not installed. If parsing fails, the label
                    // stays empty and the deletion still goes ahead.
                    pi.applicationInfo.sourceDir = path;
                    pi.applicationInfo.publicSourceDir = path;
                    s = pi.applicationInfo.loadLabel(pm).toString();
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            // The size is read before delete because length() of a removed file returns 0.
            long fileSize = file.length();
            if (!file.delete())
                return;
            Intent i = new Intent(ServiceConstants.deleteFileSuccessAction);
            if (context != null)
            {
                Toaster.showLong(context, s + " " + context.getString(R.string.service_apk_clear_toast) + " " + formatFileSize(fileSize));
                context.sendBroadcast(i);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private static String formatFileSize(long fileSize)
    {
        String s = "";
        try {
            // Picks the unit from the first threshold the size falls under. For example, 1536
            // bytes is not under 1024 but is under 1048576, so it gives 1536/1024.0 = "1.50KB".
            // Zero or negative sizes give "0M".
            if (fileSize > 0) {
                DecimalFormat df = new DecimalFormat("#.00");
                if (fileSize < 0x400) {
                    s = df.format((double) fileSize) + "B";
                }
                else if (fileSize < 0x100000) {
                    s = df.format(fileSize / 1024.0) + "KB";
                }
                else if (fileSize < 0x40000000L) {
                    s = df.format(fileSize / 1048576.0) + "MB";
                }
                else s = df.format(fileSize / 1073741824.0) + "GB";
            }
            else s = "0M";
        }
        catch (Exception ex) { }
        return s;
    }
}
