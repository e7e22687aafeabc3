/*
 * Handles only message 14, which calls saveTraffic on the monitor and queues the next 14. Once a
 * first 14 is sent, the save keeps repeating on this looper.
 */
package com.calvatix.helper.util.traffic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class UpdateHandler extends Handler {
    final TrafficMonitor monitor;

    UpdateHandler(TrafficMonitor trafficMonitor, Looper looper) {
        super(looper);
        this.monitor = trafficMonitor;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 14:
                // Runs the periodic check and reschedules itself every two minutes
                try {
                    this.monitor.saveTraffic();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                } finally {
                    // The finally block runs after either return, so a failing save still keeps
                    // the loop going. Sending another 14 from elsewhere starts a second chain.
                    sendEmptyMessageDelayed(14, 120000L);
                }
            default:
                return;
        }
    }
}
