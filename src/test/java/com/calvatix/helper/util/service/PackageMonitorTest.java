/*
 * Registers a PackageMonitor with one listener that logs each callback as a string. Four package
 * broadcasts are sent and the main looper is drained once, so they arrive in send order. The log
 * then shows which callback each broadcast turned into, including a broadcast that must give none.
 */
package com.calvatix.helper.util.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Package broadcasts reach the listeners under the callback their kind names. */
@RunWith(RobolectricTestRunner.class)
public class PackageMonitorTest {

    @Test
    public void newInstallReinstallAndRemovalCallTheirOwnCallbacks() {
        Context app = RuntimeEnvironment.getApplication();
        final List<String> calls = new ArrayList<String>();
        PackageMonitor monitor = new PackageMonitor(app);
        monitor.addListener(new PackageListener() {
            public void onPackageInstalled(String packageName, PackageInfo info) { calls.add("installed " + packageName); }
            public void onPackageUpdated(String packageName, PackageInfo info) { calls.add("updated " + packageName); }
            public void onPackageRemoved(String packageName) { calls.add("removed " + packageName); }
        });
        monitor.register();

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.a")));
        // A REMOVED with EXTRA_REPLACING true is the first half of an update and must add no
        // entry. The ADDED with the same extra that follows gives onPackageUpdated.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.b"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:org.example.b"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        // A plain REMOVED with no replacing extra gives onPackageRemoved; a plain ADDED, as for
        // org.example.a above, gives onPackageInstalled.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:org.example.a")));
        shadowOf(Looper.getMainLooper()).idle();

        // Three entries for four broadcasts: the replacing removal is the one with no callback.
        assertEquals(List.of("installed org.example.a", "updated org.example.b", "removed org.example.a"), calls);
    }
}
