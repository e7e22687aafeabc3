/*
 * Clears the app manager's infoDialog field when that dialog is dismissed, so the activity no
 * longer holds the dismissed dialog.
 */
package com.calvatix.helper;

import android.content.DialogInterface;

final class DismissClearListener implements DialogInterface.OnDismissListener {
    final AppManagerAct activity;

    DismissClearListener(AppManagerAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.infoDialog = null;
    }
}
