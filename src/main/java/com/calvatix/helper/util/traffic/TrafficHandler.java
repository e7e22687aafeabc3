/*
 * Drives the traffic overlay through message codes on the monitor's looper. Message 10 samples
 * speed and repeats every 3000 ms, and 2 restarts that loop. Message 1 clears the last totals and
 * shows the no-network state, 12 sets the window alpha and 13 samples once. Message 16 resumes
 * statistics in statsMode 2, and 17 hides the window in that mode.
 */
package com.calvatix.helper.util.traffic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

final class TrafficHandler extends Handler {
    final TrafficMonitor monitor;

    TrafficHandler(TrafficMonitor trafficMonitor, Looper looper) {
        super(looper);
        this.monitor = trafficMonitor;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                removeMessages(10);
                // bytes aliases lastTotals, so both writes clear the same array: indexes 0 and 1
                // become 0.
                if (this.monitor.lastTotals != null) {
                    long[] bytes = this.monitor.lastTotals;
                    this.monitor.lastTotals[1] = 0;
                    bytes[0] = 0;
                }
                // In statsMode 2 while paused the window is left alone; otherwise an attached
                // window switches to the no-network display.
                if ((this.monitor.statsMode != 2 || !this.monitor.paused) && this.monitor.floatingWindow != null && this.monitor.floatingWindow.isAttached()) {
                    this.monitor.floatingWindow.refresh();
                    return;
                }
                return;
            case 2:
                // Ignored when statsMode is 0, or when it is 2 and paused.
                if (this.monitor.statsMode == 0 || (this.monitor.statsMode == 2 && this.monitor.paused)) {
                    return;
                }
                // Removing before sending keeps a single chain of message 10, since each delivery
                // of 10 schedules the next one.
                removeMessages(10);
                sendEmptyMessage(10);
                return;
            case 10:
                this.monitor.updateSpeed(3);
                sendEmptyMessageDelayed(10, 3000);
                return;
            case 12:
                // msg.obj must be a Float; anything else throws ClassCastException here.
                float floatValue = ((Float) msg.obj).floatValue();
                if (this.monitor.floatingWindow != null && this.monitor.floatingWindow.isAttached()) {
                    this.monitor.floatingWindow.setValue(floatValue);
                    return;
                }
                return;
            case 13:
                this.monitor.updateSpeed(1);
                return;
            case 16:
                if (this.monitor.statsMode == 2) {
                    // Resets the clock to now, then clears any pending 17 and arms a fresh one
                    // 120000 ms (two minutes) ahead.
                    this.monitor.clock.setLastTime(SystemClock.elapsedRealtime());
                    this.monitor.paused = false;
                    this.monitor.startStatistics();
                    removeMessages(17);
                    sendEmptyMessageDelayed(17, 120000);
                    return;
                }
                return;
            case 17:
                // Acts only in statsMode 2 with an attached window; the clock reset at the end
                // records when the window was hidden.
                if (this.monitor.statsMode != 2 || this.monitor.floatingWindow == null || !this.monitor.floatingWindow.isAttached()) {
                    return;
                }
                this.monitor.floatingWindow.hide();
                this.monitor.floatingWindow = null;
                this.monitor.paused = true;
                // Sampling is stopped on hide unless the speed broadcast is wanted.
                if (!this.monitor.showSpeed) {
                    this.monitor.uiHandler.removeMessages(10);
                    this.monitor.uiHandler.removeMessages(13);
                    this.monitor.lastTotals = null;
                }
                this.monitor.uiHandler.removeMessages(12);
                this.monitor.clock.setLastTime(SystemClock.elapsedRealtime());
                return;
            default:
                return;
        }
    }
}
