/*
 * Configures the update SDK with a fixed check endpoint, its built-in dialog and two callbacks,
 * then starts a check; setup failures are printed, not thrown.
 */
package com.calvatix.helper;

import android.content.Context;

import com.calvatix.update.UpdateSdk;

public final class UpdateChecker {
    public static void checkForUpdates(Context context) {
        try {
            UpdateSdk.setUpdateUrl("http://pub.vendor.example/api/version/10");
            UpdateSdk.enableUpdateDialog();
            UpdateSdk.setInfoCallback(new UpdateStateBroadcaster(context));
            UpdateSdk.setStatusCallback(new UpdateIgnoreVersionSaver(context));
            // The callbacks are set before the check starts so its results reach them.
            UpdateSdk.checkUpdate(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
