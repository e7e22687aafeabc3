package com.calvatix.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvatix.helper.util.Logger;

/**
 * Receives com.calvatix.market.intent.action.app.record, sent by the vendor's market app; the
 * service only logs it.
 */
final class AppRecordReceiver extends BroadcastReceiver {
    final CalvatixService service;

    AppRecordReceiver(CalvatixService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Logger.d("calvatix", "app record " + intent.getExtras());
    }
}
