package com.calvatix.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvatix.helper.util.toast.Toaster;

/**
 * Receives the result of the update check (UpdateStateBroadcaster): stops the spinning icon of
 * AboutAct2 and allows the next check. "No update" and a network error are shown as a dialog toast;
 * for an update the update SDK shows its own dialog.
 */
final class AboutUpdateReceiver extends BroadcastReceiver {
    final AboutAct2 activity;

    AboutUpdateReceiver(AboutAct2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.updateImage.clearAnimation();
        activity.updating = false;
        String action = intent.getAction();
        if ("com.calvatix.helper.no.update.state.cast".equals(action)) {
            Toaster.showDialogToast(activity, activity.getString(R.string.calvatix_no_update));
        } else if ("com.calvatix.helper.error".equals(action)) {
            Toaster.showDialogToast(activity, activity.getString(R.string.app_net_error));
        }
    }
}
