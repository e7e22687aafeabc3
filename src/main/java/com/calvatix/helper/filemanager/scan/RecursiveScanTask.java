/*
 * Background task that walks a folder tree depth-first and collects an item for every visible file
 * whose name contains a dot, loading each with showAll true. Folders are descended into but never
 * added, and the results stay in walk order, unsorted. The callback receives the list on the main
 * thread with dirsFirst true, showAll false and dir false.
 */
package com.calvatix.helper.filemanager.scan;

import android.os.AsyncTask;

import com.calvatix.helper.filemanager.fileinfo.FileItem;
import com.calvatix.helper.filemanager.scan.FileScanner.ScanCallback;
import com.calvatix.helper.filemanager.scan.loader.FileLoader;

import java.io.File;
import java.util.ArrayList;

/**
 *递归扫描任务.
 *
 */

public final class RecursiveScanTask extends AsyncTask {
    private FileLoader loader;
    private ScanCallback callback;
    private boolean showAll;
    private ArrayList results = new ArrayList();

    public RecursiveScanTask(FileLoader loader, ScanCallback callback) {
        this.loader = loader;
        this.callback = callback;
        this.showAll = false;
    }

    protected final Object doInBackground(Object[] params) {
        String rootPath = ((String[]) params)[0];
        scanFolder(new File(rootPath), results);

        return null;
    }

    protected final void onPostExecute(Object result) {
        callback.onScanFinished(results, true, showAll, false);
    }

    /**
     * 扫描文件夹.
     */
    private void scanFolder(File folder, ArrayList files) {
        try {
            // A hidden root or hidden subfolder contributes nothing; hidden files are also skipped
            // inside the loop.
            if (folder.isHidden()) {
                return;
            }

            if (folder.isDirectory()) {
                File[] fileList = folder.listFiles();

                if (fileList != null) {
                    for (int i = 0; i < fileList.length; i++) {
                        File subFile = fileList[i];

                        if (subFile.isHidden()) {
                            continue;
                        }

                        if (subFile.isFile()) {
                            // Names without a dot, such as README, are skipped before the loader
                            // sees them.
                            if (subFile.getName().indexOf(".") >= 0) {
                            	FileItem f = (FileItem) loader.load(subFile, true);
                                if (f != null) {
                                    files.add(f);
                                }
                            }
                        } else {
                            // Each recursive call has its own try, so an error inside one
                            // subfolder does not stop its siblings from being scanned.
                            scanFolder(subFile, files);
                        }
                    }
                }
            } else if (folder.isFile()) {
                // A root path that is itself a file is loaded under the same dot rule.
                if (folder.getName().indexOf(".") >= 0) {
                    FileItem f = (FileItem) loader.load(folder, true);
                    if (f != null) {
                        files.add(f);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
