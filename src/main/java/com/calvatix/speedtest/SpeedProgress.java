/*
 * Carries one report from the speed test's background thread to its listener: a status code, a
 * byte count, elapsed time and speed, an error, or the finished flag. Which of these is set
 * decides the callback the report leads to.
 */
package com.calvatix.speedtest;

import java.io.Serializable;

public final class SpeedProgress implements Serializable {
    private int statusCode;

    private long bytes;

    private long elapsed;

    private long speed;

    private Throwable error;

    /**
     * A public field rather than an accessor; it is true only on the final report.
     */
    public boolean finished;


    public final int getStatusCode() {
        return this.statusCode;
    }

    public final void setStatusCode(int code) {
        this.statusCode = code;
    }

    public final long getBytes() {
        return this.bytes;
    }

    public final void setBytes(long bytes) {
        this.bytes = bytes;
    }

    public final long getElapsed() {
        return this.elapsed;
    }

    public final void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public final long getSpeed() {
        return this.speed;
    }

    public final void setSpeed(long speed) {
        this.speed = speed;
    }

    public final Throwable getError() {
        return this.error;
    }

    public final void setError(Throwable error) {
        this.error = error;
    }
}
