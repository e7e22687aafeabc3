package com.calvatix.speedtest;

/**
 * Callbacks for a speed test. elapsed is in milliseconds and speed in bytes per second, as
 * SpeedTestTask computes them.
 */
public interface SpeedListener {

    /** called in main-thread to notify test started */
    public void onStart();

    /** called in main-thread to notify server response */
    public void onResponse(int statusCode, long elapsed);

    /** called in main-thread to notify a failed request */
    public void onError();

    /** called in main-thread to notify cancel request */
    public void onCancel();

    /** called in main-thread to notify data received */
    public void onProgress(long bytes, long elapsed, long speed);

    /** called in main-thread to notify test finished */
    public void onFinish(long bytes, long elapsed, long speed);

}
