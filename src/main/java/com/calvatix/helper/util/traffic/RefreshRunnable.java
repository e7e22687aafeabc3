package com.calvatix.helper.util.traffic;

final class RefreshRunnable implements Runnable {
    final TrafficMonitor monitor;

    RefreshRunnable(TrafficMonitor trafficMonitor) {
        this.monitor = trafficMonitor;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Seeds the database with every item of appItems.
        this.monitor.dbHelper.saveAll(this.monitor.appItems.values());
    }
}
