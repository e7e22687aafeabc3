/*
 * Turns update check status codes into app broadcasts: 0 and 2 send the same update-state action,
 * 1 sends the no-update action, 3 sends the error action, and any other code sends nothing.
 */
package com.calvatix.helper;

import android.content.Context;
import android.content.Intent;

import com.calvatix.update.callback.UpdateInfoCallback;

final class UpdateStateBroadcaster implements UpdateInfoCallback {
    final Context context;

    UpdateStateBroadcaster(Context context) {
        this.context = context;
    }

    @Override
    public final void onStatus(int code) {
        // Each send has its own try, so a failed broadcast is printed and never propagates to the
        // caller.
        switch (code) {
            case 0:
                try {
                    context.sendBroadcast(new Intent("com.calvatix.helper.update.state.cast"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            case 1:
                try {
                    context.sendBroadcast(new Intent("com.calvatix.helper.no.update.state.cast"));
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            // Code 2 sends the same broadcast as code 0, so receivers cannot tell the two apart.
            case 2:
                try {
                    context.sendBroadcast(new Intent("com.calvatix.helper.update.state.cast"));
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
            case 3:
                try {
                    context.sendBroadcast(new Intent("com.calvatix.helper.error"));
                    return;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            default:
                return;
        }
    }
}
