package com.calvatix.helper.foreground;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Controller of service's foreground mode. Allows start/stop foreground mode during service's lifetime.
 *
 */
public final class ForegroundController {
    /**
     * Does nothing when either argument is null; the action and extra must match those
     * ForegroundReceiver reads.
     */
    public static void sendStartForeground(Context context, String notificationText) {
        if (context != null && notificationText != null) {
            Intent intent = new Intent("com.calvatix.helper.start.foreground");
            intent.putExtra("com.calvatix.helper.extra.foreground", notificationText);
            context.sendBroadcast(intent);
        }
    }
    /**
     * May be null; the listening and receiver methods then do nothing.
     */
    Service service;
    private final int notificationId = 1;
    private IntentFilter filter;
    private BroadcastReceiver receiver = new ForegroundReceiver(this);

    /**
     * Constructor
     *
     * @param service Service which foreground mode will be controled by this controller
     */
    public ForegroundController(Service service) {
        this.service = service;
        filter = new IntentFilter();
        filter.addAction("com.calvatix.helper.start.foreground");
        filter.addAction("com.calvatix.helper.stop.foreground");
    }

    /**
     * Start to listen for foreground start/stop intents.
     */
    public final void startListening() {
        if (service != null) {
            // Registration is tied to the service, so stopListening must be called before the
            // service is destroyed.
            service.registerReceiver(receiver, filter);
        }
    }

    /**
     * Stop to listen for foreground start/stop intents.
     */
    public final void stopListening() {
        if (service != null) {
            // Must follow startListening, since unregistering a receiver that is not registered
            // throws IllegalArgumentException.
            service.unregisterReceiver(receiver);
        }
    }

}
