package com.calvatix.helper.filemanager.thumbnail;

/**
 * One loading session of an adapter. Loads started under a task are dropped once it is cancelled.
 */
public final class ThumbnailTask {

    private volatile boolean cancelled = false;

    private ThumbnailTask() {
    }

    public static ThumbnailTask create() {
        return new ThumbnailTask();
    }

    public final void cancel() {
        cancelled = true;
    }

    public final boolean isCancelled() {
        return cancelled;
    }
}
