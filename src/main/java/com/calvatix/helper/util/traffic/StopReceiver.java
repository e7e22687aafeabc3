/*
 * Acts only on an intent whose action equals AppConfig.languageChangeAction. It hides the floating
 * window if it is attached, drops the window and calls refreshUi. Null intents and other actions
 * are ignored.
 */
package com.calvatix.helper.util.traffic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvatix.helper.application.AppConfig;

final class StopReceiver extends BroadcastReceiver {
    final TrafficMonitor monitor;

    StopReceiver(TrafficMonitor trafficMonitor) {
        this.monitor = trafficMonitor;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && AppConfig.languageChangeAction.equals(intent.getAction())) {
            if (this.monitor.floatingWindow != null && this.monitor.floatingWindow.isAttached()) {
                this.monitor.floatingWindow.hide();
            }
            // Releases even when the window was never attached, so the mode is re-applied after
            // cleanup.
            this.monitor.floatingWindow = null;
            // refreshUi sees a null floatingWindow at this point.
            this.monitor.refreshUi();
        }
    }
}
