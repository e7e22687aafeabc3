/*
 * Stand-in for the download library com.download.manager, which can't be had here: a small working
 * downloader. Each request's URL is fetched over HTTP to its destination file on a worker thread,
 * higher priorities first, and the listener hears of completion or failure on the main thread.
 */
package com.download.manager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;

public class DownloadManager {
    private final PriorityBlockingQueue<DownloadRequest> queue = new PriorityBlockingQueue<DownloadRequest>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The flags byte of the library; the stand-in runs one worker whatever it says. */
    public DownloadManager(byte flags) {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        fetch(queue.take());
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "download-manager");
        worker.setDaemon(true);
        worker.start();
    }

    public void add(DownloadRequest request) {
        queue.add(request);
    }

    private void fetch(final DownloadRequest request) {
        boolean ok = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 == 2) {
                File file = new File(request.destination.getPath());
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    ok = true;
                } finally {
                    out.close();
                    in.close();
                }
            }
        } catch (Exception e) {
            ok = false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        final boolean success = ok;
        if (request.listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        request.listener.onDownloadComplete();
                    } else {
                        request.listener.onDownloadFailed();
                    }
                }
            });
        }
    }
}
