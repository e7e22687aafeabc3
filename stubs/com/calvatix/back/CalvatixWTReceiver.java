package com.calvatix.back;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's boot receivers (FileManagerReceiver). It stands in for the receiver of the
 * com.calvatix.back companion library, which is not available; subclasses call super.onReceive
 * first for every broadcast, and this base does nothing with it.
 */
public class CalvatixWTReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
