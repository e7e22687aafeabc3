/*
 * Part of the stand-in for the download library com.download.manager (see DownloadManager): what to
 * fetch, where to write it, how urgent it is and whom to tell.
 */
package com.download.manager;

import android.net.Uri;

public class DownloadRequest implements Comparable<DownloadRequest> {
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    final Uri uri;
    Uri destination;
    Priority priority = Priority.NORMAL;
    DownloadStatusListener listener;

    public DownloadRequest(Uri uri) {
        this.uri = uri;
    }

    public DownloadRequest setDestinationUri(Uri destination) {
        this.destination = destination;
        return this;
    }

    public DownloadRequest setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public DownloadRequest setListener(DownloadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /** Higher priorities run first. */
    @Override
    public int compareTo(DownloadRequest other) {
        return other.priority.compareTo(priority);
    }
}
