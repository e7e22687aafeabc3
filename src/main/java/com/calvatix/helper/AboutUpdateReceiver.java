package com.calvatix.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the result of the update check (UpdateStateBroadcaster) for an about screen: its icon
 * stops spinning and the next check is allowed. "No update" and a network error are shown by the
 * screen; for an update the update SDK shows its own dialog.
 */
final class AboutUpdateReceiver extends BroadcastReceiver {
    /** An about screen with an update check (AboutAct2, and AboutAct of another version). */
    interface Screen {
        /**
         * Stops the spinning icon, allows the next check and shows the message (null for an
         * update, whose dialog the update SDK shows).
         */
        void endUpdateCheck(String message);
    }

    final Screen activity;

    AboutUpdateReceiver(Screen activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String message = null;
        if ("com.calvatix.helper.no.update.state.cast".equals(action)) {
            message = context.getString(R.string.calvatix_no_update);
        } else if ("com.calvatix.helper.error".equals(action)) {
            message = context.getString(R.string.app_net_error);
        }
        activity.endUpdateCheck(message);
    }
}
