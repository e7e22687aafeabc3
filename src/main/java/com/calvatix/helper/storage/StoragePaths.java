package com.calvatix.helper.storage;

import android.os.Environment;

/**
 * Storage folders of the app. The external ones live under the sdcard's calvatix folder; the root
 * ones under the internal folder that APPGlobal passes to setRootPath when storage is set up.
 */
public final class StoragePaths {

    /** Broadcast carrying the download center's count, and its int extra. */
    public static final String downloadCenterCountAction = "com.calvatix.helper.download.center.count";
    public static final String downloadCenterCountKey = "download_center_count";
    /** Extra key of a pushed PushInfo. */
    public static final String pushInfoAction = "com.calvatix.helper.push.info";

    public static String externalDownloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/calvatix/download/";
    public static String externalTempDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/calvatix/.temp/";
    public static String externalCacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/calvatix/cache/";
    public static String externalUploadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/calvatix/upload/";

    public static String rootPath;
    public static String rootDownloadDir;
    public static String rootUploadDir;
    public static String rootCacheDir;
    public static String rootTempDir;

    public static void setRootPath(String path) {
        rootPath = path;
        rootDownloadDir = path + "/calvatix/download/";
        rootUploadDir = path + "/calvatix/upload/";
        rootCacheDir = path + "/calvatix/cache/";
        rootTempDir = path + "/calvatix/.temp/";
    }
}
