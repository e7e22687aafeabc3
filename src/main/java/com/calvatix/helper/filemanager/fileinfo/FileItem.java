/*
 * Describes one listed file or folder: loaders set the file attributes, and for packages they also
 * fill the public APK fields and an install status. Items sort with folders before files and by
 * name within each group, and the directory listing relies on this when it sorts its results. The
 * static install-status helper compares an archive's version code with that of the installed
 * package.
 */
package com.calvatix.helper.filemanager.fileinfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 列表项.
 *
 */
public final class FileItem implements Comparable {
    public boolean selected = false;
    // 是否目录.
    private boolean directory;
    // 是否可读.
    private boolean readable;
    // 是否可写.
    private boolean writable;
    // 文件名.
    private String name;
    // 文件类型.
    private int fileType;
    // 文件路径.
    private String path;

    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;
    /**
     * 安装状态: 
     * 0:未安装
     * 1:旧版本
     * 2:已安装(相同版本)
     * 3:新版本.
     */
    public int installStatus;

    public final int compareTo(Object o) {
        FileItem fileItem = (FileItem) o;
        // Folder against file returns -1, so folders come first; two items of the same kind
        // compare names case-sensitively, so "B" sorts before "a"; file against folder returns 1.
        return (this.directory && !fileItem.directory) ? -1 : (this.directory == fileItem.directory) ? this.name
                .compareTo(fileItem.name) : 1;
    }

    public final boolean isDirectory() {
        return this.directory;
    }

    public final boolean isReadable() {
        return this.readable;
    }

    public final void setReadable(boolean readable) {
        this.readable = readable;
    }

    public final int getFileType() {
        return this.fileType;
    }

    public final void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public final void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getPath() {
        return this.path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setWritable(boolean writable) {
        this.writable = writable;
    }

    /**
     * 获取安装状态: 
     * 0:未安装
     * 1:旧版本
     * 2:已安装(相同版本)
     * 3:新版本.
     */
    public static int getInstallStatus(PackageManager packageManager, String packageName, int versionCode) {
        PackageInfo packageInfo = null;

        try {
            // If the lookup fails, for example because the package is not installed, packageInfo
            // stays null and the result is status 0.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
        }

        if (packageInfo != null) {
            try {
                String localPackageName = packageInfo.packageName;
                int localVersionCode = packageInfo.versionCode;

                if (packageName.equals(localPackageName)) {
                    // For example, archive version 5 against installed version 3 gives 3 (newer),
                    // and against installed version 7 gives 1 (older).
                    if (versionCode == localVersionCode) {
                        return 2;
                    }

                    if (versionCode > localVersionCode) {
                        return 3;
                    }

                    if (versionCode < localVersionCode) {
                        return 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Reached when the package is missing, when the names differ, or when an exception
        // occurred.
        return 0;
    }
}
