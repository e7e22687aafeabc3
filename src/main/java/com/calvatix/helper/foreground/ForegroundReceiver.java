/*
 * Handles the start and stop broadcasts for the service held by ForegroundController. Start shows
 * a notification with the text extra and makes the service foreground. Stop leaves foreground. A
 * null action, another action or a null service changes nothing.
 */
package com.calvatix.helper.foreground;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvatix.helper.R;

/**
 * Receiver of foreground start and stop intents, which either starts or stops foreground
 * for controlled service.
 *
 */
final class ForegroundReceiver extends BroadcastReceiver {
    final ForegroundController controller;

    ForegroundReceiver(ForegroundController controller) {
        this.controller = controller;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.calvatix.helper.start.foreground")) {
                if (controller.service != null) {
                    String notificationText = intent.getStringExtra("com.calvatix.helper.extra.foreground");
                    // A missing extra becomes an empty string, so the notification is still built.
                    if (notificationText == null) notificationText = "";
                    PendingIntent contentIntent = PendingIntent.getActivity(controller.service.getApplicationContext(), 0,
                            new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification notification = new Notification(R.drawable.ic_launcher, notificationText,
                            System.currentTimeMillis());
                    notification.setLatestEventInfo(controller.service, controller.service.getResources().getString(R.string.app_name),
                            notificationText, contentIntent);

                    // Id 1 matches the controller's notificationId field. Another start broadcast
                    // replaces this notification's content instead of adding a second one.
                    controller.service.startForeground(1, notification);
                }
            } else if (action.equals("com.calvatix.helper.stop.foreground")) {
                if (controller.service != null) {
                    // Passing true also removes the notification posted by startForeground.
                    controller.service.stopForeground(true);
                }
            }
        }
    }
}
