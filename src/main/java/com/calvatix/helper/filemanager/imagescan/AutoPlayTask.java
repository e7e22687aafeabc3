/*
 * Runnable posted by AutoPlayHandler on each tick; it calls ImageWatcherAct.autoPlayNext on the
 * handler's activity.
 */
package com.calvatix.helper.filemanager.imagescan;

final class AutoPlayTask implements Runnable {
    final AutoPlayHandler handler;

    AutoPlayTask(AutoPlayHandler hdr) {
        this.handler = hdr;
    }

    @Override
    public final void run() {
        ImageWatcherAct.autoPlayNext(handler.activity);
    }
}
