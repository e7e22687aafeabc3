package com.calvatix.helper;

/**
 * Runs 30 s after the service started: by then the downloads are restored, so the download-count
 * broadcast is sent again.
 */
final class ServiceDelayedTask implements Runnable {
    final CalvatixService service;

    ServiceDelayedTask(CalvatixService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        service.notifyDownloadCenterCount();
    }
}
