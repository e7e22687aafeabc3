/*
 * Builds priority-3 daemon threads for the scan pool, so the pool's threads do not keep the JVM
 * alive.
 */
package com.calvatix.helper.filemanager.imagescan.executor;

import java.util.concurrent.ThreadFactory;

final class ScanThreadFactory implements ThreadFactory {

    @Override
    public final Thread newThread(Runnable r) {
        Thread t = null;
        // A null Runnable yields a null thread rather than an exception.
        if (r != null) {
            t = new Thread(r);
            t.setPriority(3);
            t.setName("calvatix-thread-pool-1");
            t.setDaemon(true);
        }
        return t;
    }
}
