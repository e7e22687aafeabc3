package com.calvatix.helper;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-looper handler of the service's delayed start work.
 */
final class ServiceDelayHandler extends Handler {
    final CalvatixService service;

    ServiceDelayHandler(CalvatixService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }
}
