/*
 * Matches package-added broadcasts and passes the installed package's name to onPackageInstalled,
 * which subclasses implement.
 */
package com.calvatix.helper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its subclass the package name of each app that was installed.
 */
public abstract class PackageInstallReceiver extends BroadcastReceiver {

    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // The filter needs the package scheme to match these broadcasts, whose data is a package:
        // URI.
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && intent.getData() != null) {
            // For data package:com.example.app this yields com.example.app.
            onPackageInstalled(intent.getData().getSchemeSpecificPart());
        }
    }

    public abstract void onPackageInstalled(String packageName);
}
