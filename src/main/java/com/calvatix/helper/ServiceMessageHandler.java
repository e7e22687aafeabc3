/*
 * Handles messages on whichever looper the caller passes in, not necessarily the main one;
 * messages with any other what value are dropped without effect.
 */
package com.calvatix.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1205 sends the download-count broadcast.
 */
final class ServiceMessageHandler extends Handler {
    final CalvatixService service;

    ServiceMessageHandler(CalvatixService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1205) {
            service.notifyDownloadCenterCount();
        }
    }
}
