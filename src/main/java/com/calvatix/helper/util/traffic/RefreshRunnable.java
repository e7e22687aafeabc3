package com.calvatix.helper.util.traffic;

import java.util.Collection;

final class RefreshRunnable implements Runnable {
    final TrafficMonitor monitor;

    RefreshRunnable(TrafficMonitor trafficMonitor) {
        this.monitor = trafficMonitor;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Passes appTrafficMap.values() directly. trafficListener must not be null.
        this.monitor.trafficListener.onTrafficChanged((Collection) this.monitor.appTrafficMap.values());
    }
}
