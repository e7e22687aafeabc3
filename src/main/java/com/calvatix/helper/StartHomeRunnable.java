/*
 * Opens the home screen from the init screen with no transition animation, then finishes the init
 * screen so back does not return to it.
 */
package com.calvatix.helper;

import android.content.Intent;

final class StartHomeRunnable implements Runnable {
    final InitAct activity;

    StartHomeRunnable(InitAct activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startActivity(new Intent(activity, HomeActivity2.class));
        activity.overridePendingTransition(0, 0);
        activity.finish();
    }
}
