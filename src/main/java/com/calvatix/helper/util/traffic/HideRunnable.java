/*
 * If the monitor's floating window is attached, hides it, drops the reference and calls
 * startStatistics on the monitor; when no window is attached it does nothing.
 */
package com.calvatix.helper.util.traffic;

final class HideRunnable implements Runnable {
    final TrafficMonitor monitor;

    HideRunnable(TrafficMonitor trafficMonitor) {
        this.monitor = trafficMonitor;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.monitor.floatingWindow != null && this.monitor.floatingWindow.isAttached()) {
            this.monitor.floatingWindow.hide();
            this.monitor.floatingWindow = null;
            this.monitor.startStatistics();
        }
    }
}
