/*
 * Background task that lists the direct children of a single folder and skips hidden entries. It
 * turns each remaining entry into an item through the given loader and sorts the items
 * folders-first by name. The list is built on the worker thread and handed to the callback on the
 * main thread, with the dir flag set to true.
 */
package com.calvatix.helper.filemanager.scan;

import android.os.AsyncTask;

import com.calvatix.helper.filemanager.fileinfo.FileItem;
import com.calvatix.helper.filemanager.scan.FileScanner.ScanCallback;
import com.calvatix.helper.filemanager.scan.loader.FileLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/**
 *目录列表扫描任务.
 *
 */

public final class DirectoryListTask extends AsyncTask {
    private ScanCallback callback; 
    private boolean dirsFirst;
    private boolean showAll;
    private FileLoader loader;

    ArrayList files = new ArrayList();

    public DirectoryListTask(FileLoader loader, boolean dirsFirst, boolean showAll, ScanCallback callback) {
        
        this.loader = loader;
        this.showAll = showAll;
        this.dirsFirst = dirsFirst;
        this.callback = callback;
    }

    protected final Object doInBackground(Object[] params) {
        String directoryPath = ((String[]) params)[0];

        File dir = new File(directoryPath);
        // This is null when the path is not a readable folder, and the callback then receives an
        // empty list.
        File[] fileList = dir.listFiles();

        if (fileList != null) {
            for (File file : fileList) {
                // 过滤掉隐藏文件
                if (!file.isHidden()) {
                    // The loader is always called with false here, whatever value showAll holds.
                    FileItem f = (FileItem) loader.load(file, false);
                    if (f != null) {
                        files.add(f);
                    }
                }
            }

            // 排序
            if (files != null && files.size() > 0) {
                Collections.sort(files);
            }
        }

        return null;
    }

    protected final void onPostExecute(Object result) {
        if (callback != null) {
            callback.onScanFinished(files, dirsFirst, showAll, true);
        }
    }
}
