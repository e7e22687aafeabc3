/*
 * Applies the monitor's statsMode. Mode 0 broadcasts a stop-foreground intent and stops
 * monitoring. Mode 1 starts the foreground notification, then starts statistics when the network
 * is connected or opens the window when it is not. Mode 2 posts message 16 and arms message 17;
 * other values do nothing.
 */
package com.calvatix.helper.util.traffic;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calvatix.helper.R;
import com.calvatix.helper.foreground.ForegroundController;
import com.calvatix.helper.util.MiscUtils;

final class StateRunnable implements Runnable {
    final TrafficMonitor monitor;

    StateRunnable(TrafficMonitor trafficMonitor) {
        this.monitor = trafficMonitor;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.monitor.statsMode) {
            case 0:
                Context context = this.monitor.context;
                if (context != null) {
                    // The broadcast is skipped when there is no context, but stopMonitoring still
                    // runs.
                    context.sendBroadcast(new Intent("com.calvatix.helper.stop.foreground"));
                }
                this.monitor.stopMonitoring();
                return;
            case 1:
                ForegroundController.sendStartForeground(this.monitor.context, this.monitor.context.getResources().getString(R.string.calvatix_traffic_stats_ing));
                Log.e("test", "  TRAFFIC_STATS_OPEN  -->  ");
                this.monitor.paused = true;
                if (MiscUtils.isNetworkConnected()) {
                    this.monitor.startStatistics();
                    return;
                } else {
                    this.monitor.startWindow();
                    return;
                }
            case 2:
                ForegroundController.sendStartForeground(this.monitor.context, this.monitor.context.getResources().getString(R.string.calvatix_traffic_stats_ing));
                this.monitor.uiHandler.sendEmptyMessage(16);
                // Removing any pending 17 first keeps a single delayed message. Repeated runs
                // therefore push the deadline to 120000 ms (two minutes) from now instead of
                // stacking messages.
                this.monitor.uiHandler.removeMessages(17);
                this.monitor.uiHandler.sendEmptyMessageDelayed(17, 120000L);
                return;
            default:
                return;
        }
    }
}
