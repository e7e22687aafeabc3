/*
 * Listens for the install start, normal install start and install failed actions. In each case it
 * reads the parcelable extra stored under installFileInfoKey, and the value read is not stored or
 * passed on. Other actions are ignored.
 */
package com.calvatix.helper.util.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ServiceConstants.installStartAction.equals(intent.getAction())) {
            intent.getParcelableExtra(ServiceConstants.installFileInfoKey);
        } else if (ServiceConstants.normalInstallStartAction.equals(intent.getAction())) {
            intent.getParcelableExtra(ServiceConstants.installFileInfoKey);
        } else if (ServiceConstants.installFailedAction.equals(intent.getAction())) {
            intent.getParcelableExtra(ServiceConstants.installFileInfoKey);
        }
    }
}
