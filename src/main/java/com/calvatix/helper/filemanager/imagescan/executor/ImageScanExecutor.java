/*
 * Lazily creates one fixed pool of 8 threads from ScanThreadFactory and hands the same pool to
 * every caller.
 */
package com.calvatix.helper.filemanager.imagescan.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageScanExecutor {

    private static ExecutorService executor;

    private ImageScanExecutor() {

    }

    public static ExecutorService getExecutor() {
        // Locks on the class so concurrent first calls cannot build two pools; nothing in this
        // class shuts the pool down.
        synchronized (ImageScanExecutor.class) {
            if (executor == null) {
                executor = Executors.newFixedThreadPool(8, new ScanThreadFactory());
            }
        }
        return executor;
    }
}
