/*
 * Starts a download speed test and returns its running task.
 */
package com.calvatix.speedtest;

public final class SpeedTestLauncher {

    public static SpeedTestTask start(String url, SpeedListener listener) {

        SpeedTestTask task = new SpeedTestTask(url, listener);
        task.execute();
        return task;
    }

}
