/*
 * Forwards system package broadcasts to two subclass callbacks, telling real uninstalls apart from
 * updates.
 */
package com.calvatix.helper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public abstract class AppInstallStatusChangeReceiver extends BroadcastReceiver{
    public abstract void onPackageRemoved();
    public abstract void onPackageAdded();

    @Override
    public void onReceive(Context context, Intent intent) {
        String packageName = intent.getDataString();
        if(!TextUtils.isEmpty(packageName))
        {
            packageName = packageName.replace("package:", "");
        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()))
        {
            // A removal that is part of an update arrives with EXTRA_REPLACING true and is
            // skipped, so onPackageRemoved fires only for real uninstalls; additions are not
            // filtered this way, so an update still reaches onPackageAdded.
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            if(!replacing) {
                onPackageRemoved();
            }
        }
        else if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            onPackageAdded();
        }
    }
}
