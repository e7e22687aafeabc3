/*
 * Turns APK files into items that carry the package name, label, version and install status read
 * from the archive. Non-APK names and null files give null. If the archive cannot be parsed,
 * showAll decides the result: true drops the file, while false keeps a bare item with only the
 * file attributes.
 */
package com.calvatix.helper.filemanager.scan.loader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calvatix.helper.filemanager.fileinfo.FileItem;
import com.calvatix.helper.filemanager.scan.FileTypeUtils;

import java.io.File;

/**
 * apk loader.
 *
 */
public final class ApkFileLoader implements FileLoader {
    private PackageManager packageManager;

    public ApkFileLoader(Context context) {
        this.packageManager = context.getPackageManager();
    }

    public final Object load(File file, boolean showAll) {
        return loadApk(file, showAll);
    }

    private FileItem loadApk(File file, boolean showAll) {
        try {
            if (file != null && FileTypeUtils.isApkFile(file.getName())) {
                FileItem fileItem = new FileItem();
                fileItem.setName(file.getName());
                fileItem.setPath(file.getAbsolutePath());
                fileItem.setDirectory(file.isDirectory());
                fileItem.setReadable(file.canRead());
                fileItem.setWritable(file.canWrite());
                fileItem.setFileType(3);

                return fillApkInfo(fileItem, showAll);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 填充APK信息.
     */
    private FileItem fillApkInfo(FileItem fileItem, boolean showAll) {
        try {
            if (!TextUtils.isEmpty(fileItem.getPath())) {

                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(fileItem.getPath(),
                        PackageManager.GET_ACTIVITIES);

                if (packageInfo != null && packageInfo.applicationInfo != null) {
                    ApplicationInfo appInfo = packageInfo.applicationInfo;

                    // Setting both source paths to the archive lets loadLabel read the label from
                    // the uninstalled file's resources.
                    appInfo.sourceDir = fileItem.getPath();
                    appInfo.publicSourceDir = fileItem.getPath();

                    fileItem.appName = appInfo.loadLabel(packageManager).toString();
                    fileItem.packageName = packageInfo.packageName;
                    fileItem.versionName = packageInfo.versionName;
                    fileItem.versionCode = packageInfo.versionCode;
                    // The status compares this archive's version code with any installed package
                    // of the same name: 0 absent, 1 older, 2 same, 3 newer.
                    fileItem.installStatus = FileItem.getInstallStatus(
                            packageManager, 
                            fileItem.packageName, 
                            fileItem.versionCode);

                    return fileItem;
                }
            }
        } catch (Exception e) {
        }

        // Reached on a parse failure or exception; for example, a truncated .apk loaded with
        // showAll true gives null, and with false gives an item whose app fields are left unset.
        return showAll ? null : fileItem;
    }
}
