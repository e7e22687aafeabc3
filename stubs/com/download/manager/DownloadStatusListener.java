/*
 * Part of the stand-in for the download library com.download.manager (see DownloadManager).
 */
package com.download.manager;

public interface DownloadStatusListener {
    void onDownloadComplete();

    void onDownloadFailed();
}
