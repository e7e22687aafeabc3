package com.calvatix.helper;

import com.calvatix.helper.util.update.AppListUpdater;

/**
 * Runs on the "send" thread at service start: sends the list of installed apps to the server.
 */
final class ServiceInitTask implements Runnable {
    final CalvatixService service;

    ServiceInitTask(CalvatixService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        try {
            new AppListUpdater().uploadAppList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
