/*
 * Starts asynchronous scans, either a one-level directory listing or a recursive walk. Each scan
 * runs on a fresh task and reports through ScanCallback.
 */
package com.calvatix.helper.filemanager.scan;

import android.content.Context;

import com.calvatix.helper.filemanager.scan.loader.FileLoader;

import java.util.ArrayList;

/**
 * 文件扫描器.
 *
 */
public final class FileScanner {

    private Context context;

    public FileScanner(Context context) {
        this.context = context;
    }

    public static interface ScanCallback {
        /**
         * Called on the main thread after a scan finishes; dir is true for a listing and false for
         * a recursive walk.
         */
        public void onScanFinished(ArrayList files, boolean dirsFirst, boolean showAll, boolean dir);
    }

    public enum FileCategory {
        Music, 
        Video, 
        Image, 
        Apk, 
        All
    }

    ;

    public static void scanDirectory(String path, FileLoader loader, boolean dirsFirst, boolean showAll,
            ScanCallback callback) {
        DirectoryListTask dirListTask = new DirectoryListTask(loader, dirsFirst, showAll, callback);
        // Each call creates a new task, since an AsyncTask may be executed only once.
        dirListTask.execute(new String[]{path});
    }

    public static void scanRecursively(String path, FileLoader loader, ScanCallback callback) {
        RecursiveScanTask recScanTask = new RecursiveScanTask(loader, callback);
        recScanTask.execute(new String[]{path});
    }
}
