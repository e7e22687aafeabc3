package com.calvatix.helper.util.service;

/**
 * What ConfigBroadcastReceiver asks of the background update download when the settings change:
 * start it, stop it, or stop it because the user paused the download at uri.
 */
public interface UpdateDownloadListener {
    void scheduleAutoDownload();

    void stopAll();

    void onDownloadPaused(String uri);
}
