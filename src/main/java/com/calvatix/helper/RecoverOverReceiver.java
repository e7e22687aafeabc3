/*
 * Broadcast receiver that ends a recovery run on the backup screen. On the recover-over action, it
 * shows the recovery-end toast, clears working so selection and start clicks work again, and
 * refreshes the buttons; other actions are ignored.
 */
package com.calvatix.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvatix.helper.util.toast.Toaster;

final class RecoverOverReceiver extends BroadcastReceiver {
    final AppBackDetailAct activity;

    RecoverOverReceiver(AppBackDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.calvatix.helper.recover.over".equals(intent.getAction())) {
            Toaster.showShort(activity.getApplicationContext(), activity.getString(R.string.calvatix_back_recovery_end));
            activity.working = false;
            activity.refreshButtons();
        }
    }
}
