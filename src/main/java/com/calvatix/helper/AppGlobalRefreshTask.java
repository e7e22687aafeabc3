package com.calvatix.helper;

import com.calvatix.helper.http.HttpConfig;

/**
 * Runs on the "serviceinitAppGlobal" thread at service start: fills the app's basic info (device,
 * version and channel sent in the X-* headers).
 */
final class AppGlobalRefreshTask implements Runnable {
    final CalvatixService service;

    AppGlobalRefreshTask(CalvatixService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        HttpConfig.init(service.getApplicationContext());
    }
}
