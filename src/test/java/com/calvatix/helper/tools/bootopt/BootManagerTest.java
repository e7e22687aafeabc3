/*
 * Installs three packages in the shadow package manager, each with a BOOT_COMPLETED receiver, and
 * hands the application the CalvatixService binder through its private serviceConnection field.
 * Each test opens OptAct through load(), which waits until the loading view is gone. Rows are then
 * read by index from the container: user apps sorted by label, a system-app header, then system
 * apps. Root is granted by swapping RootShell's static instance for RootedShell, which applies
 * each "pm" line to the package manager and records it. tearDown clears the shell.
 */
package com.calvatix.helper.tools.bootopt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvatix.helper.CalvatixService;
import com.calvatix.helper.HomeActivity2;
import com.calvatix.helper.R;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.util.CalvatixServicePrefs;
import com.shell.root.RootShell;
import com.shell.root.result.ShellResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Boot manager: apps with BOOT_COMPLETED receivers listed in order; without root a user app's
 * click offers uninstall through the service and a system app's opens its details page with a
 * floating hint; with root (a root shell given to the service) a click disables the receiver, and
 * the next load disables it again.
 */
@RunWith(RobolectricTestRunner.class)
public class BootManagerTest {
    private APPGlobal app;
    private PackageManager pm;
    /**
     * Every line that RootedShell ran, in order, for the tests to compare.
     */
    private final List<String> commands = new ArrayList<String>();
    /**
     * Kept so the second test can destroy the first screen before loading a new one.
     */
    private ActivityController<OptAct> controller;

    /** A root shell running "pm disable|enable pkg[/receiver]" on the package manager. */
    class RootedShell extends RootShell {
        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public ShellResult execute(String script) {
            // Each line reads "pm disable|enable pkg/receiver", so words[1] is the verb and
            // words[2] the flattened component. Any verb other than "disable" enables.
            for (String line : script.trim().split("\n")) {
                commands.add(line);
                String[] words = line.split(" ");
                int state = words[1].equals("disable") ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
                // unflattenFromString splits at the slash, so
                // "com.example.alpha/com.example.alpha.BootReceiver" names Alpha's receiver.
                pm.setComponentEnabledSetting(ComponentName.unflattenFromString(words[2]), state, 0);
            }
            return new ShellResult(0, "");
        }
    }

    @Before
    public void setUp() {
        app = (APPGlobal) RuntimeEnvironment.getApplication();
        pm = app.getPackageManager();
        // Installed out of label order (Beta, Sys, Alpha), so the sorting of the listing shows in
        // the row indices.
        install("com.example.beta", "Beta", false);
        install("com.example.sys", "Sys", true);
        install("com.example.alpha", "Alpha", false);
        // The service's binder, handed to the app as a completed bind does (after the app's own
        // bind at start, which Robolectric answers with no binder).
        shadowOf(Looper.getMainLooper()).idle();
        // Built without create(), because only its binder is needed.
        CalvatixService service = Robolectric.buildService(CalvatixService.class).get();
        // serviceConnection is a private field of APPGlobal, read by reflection so the binder
        // arrives as it would on a completed bind.
        ServiceConnection connection = ReflectionHelpers.getField(app, "serviceConnection");
        connection.onServiceConnected(new ComponentName(app, CalvatixService.class), service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(RootShell.class, "instance", null);
    }

    @Test
    public void listsBootAppsAndOffersUninstallWithoutRoot() {
        // The box's settings app shows an app's details page.
        ComponentName details = new ComponentName("com.android.settings", "com.android.settings.InstalledAppDetails");
        // Registers the settings details activity with an APPLICATION_DETAILS_SETTINGS filter on
        // the "package" scheme, so the details intent resolves.
        shadowOf(pm).addActivityIfNotPresent(details);
        IntentFilter filter = new IntentFilter("android.settings.APPLICATION_DETAILS_SETTINGS");
        filter.addDataScheme("package");
        shadowOf(pm).addIntentFilterForActivity(details, filter);
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        home.findViewById(R.id.boot_manager).performClick();
        OptAct act = load(shadowOf(home).getNextStartedActivity());
        // The hint reads three, one for each installed boot app.
        assertEquals(app.getString(R.string.optimize_count_hint, "3"), act.countHint.getText().toString());
        assertEquals(View.GONE, act.findViewById(R.id.loading).getVisibility());
        assertEquals("Alpha", label(act, 0));
        assertEquals("Beta", label(act, 1));
        assertEquals(app.getString(R.string.system_app),
                ((TextView) ((ViewGroup) act.container.getChildAt(2)).getChildAt(0)).getText().toString());
        assertEquals("Sys", label(act, 3));

        // Beta is a user app and no root is set, so its click offers uninstall.
        row(act, 1).findViewById(R.id.info).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.opt_dlg_message_uninstall),
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Confirming starts ACTION_DELETE on Beta's package URI.
        dialog.findViewById(R.id.btn_positive).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.beta", uninstall.getDataString());

        // An update of it removes it while replacing it: its row stays.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.optimize_count_hint, "3"), act.countHint.getText().toString());

        // The system removes it: its row goes.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta")));
        shadowOf(Looper.getMainLooper()).idle();
        // With Beta's row gone, the header moves to index 1 and Sys to index 2.
        assertEquals("Sys", label(act, 2));
        assertEquals(app.getString(R.string.optimize_count_hint, "2"), act.countHint.getText().toString());

        // A system app's receiver is changed on its details page, with a floating hint over it once
        // the page is in front.
        row(act, 2).findViewById(R.id.info).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("package:com.example.sys", page.getDataString());
        // Makes the details page the top task; one second of looper time then runs before the hint
        // is looked for.
        ActivityManager.RunningTaskInfo front = new ActivityManager.RunningTaskInfo();
        front.topActivity = details;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(front));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The hint is the last view added to the window manager.
        assertEquals(app.getString(R.string.opt_detail_setting_hint_disable),
                ((TextView) windows.getViews().get(windows.getViews().size() - 1)).getText().toString());

        // A system app's row, listed below the header, goes too when it is removed.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.sys")));
        shadowOf(Looper.getMainLooper()).idle();
        // With Sys gone, only Alpha is counted.
        assertEquals(app.getString(R.string.optimize_count_hint, "1"), act.countHint.getText().toString());
    }

    @Test
    public void rootDisablesTheReceiverAndTheNextLoadAppliesItAgain() {
        // Root is given both ways: a shell that can run commands, and the stored status flag set
        // to true in the service prefs.
        ReflectionHelpers.setStaticField(RootShell.class, "instance", new RootedShell());
        CalvatixServicePrefs.getPrefs(app).edit().putBoolean("config_superAuthorityStatus", true).commit();
        ComponentName alpha = new ComponentName("com.example.alpha", "com.example.alpha.BootReceiver");

        OptAct act = load(new Intent(app, OptAct.class));
        assertTrue(act.rootAvailable);
        row(act, 0).findViewById(R.id.info).performClick();
        // The row stops being activated once the disable has run, which ends the wait.
        await(() -> !row(act, 0).isActivated());
        // Exactly one command ran, naming Alpha's receiver.
        assertEquals("[pm disable com.example.alpha/com.example.alpha.BootReceiver]", commands.toString());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alpha));
        assertEquals(app.getString(R.string.opt_enable), row(act, 0).optView.getText().toString());
        assertEquals(View.VISIBLE, row(act, 0).findViewById(R.id.forbid_status).getVisibility());

        // A system app asks first.
        row(act, 3).findViewById(R.id.info).performClick();
        // For a system app with root, a confirmation dialog comes first rather than a command.
        assertEquals(app.getString(R.string.opt_dlg_message_system),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());

        // The optimized package is remembered: enabled again behind the app's back, the next load
        // disables it again.
        controller.pause().stop().destroy();
        // The first screen is destroyed before Alpha's receiver is re-enabled directly in the
        // package manager, bypassing the app.
        pm.setComponentEnabledSetting(alpha, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        commands.clear();
        load(new Intent(app, OptAct.class));
        // The new load finds the receiver enabled and runs the same single disable command again.
        assertEquals("[pm disable com.example.alpha/com.example.alpha.BootReceiver]", commands.toString());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(alpha));
    }

    private OptAct load(Intent intent) {
        // setup() takes the activity through create, start and resume; the controller is kept so a
        // test can tear it down later.
        controller = Robolectric.buildActivity(OptAct.class, intent).setup();
        OptAct act = controller.get();
        await(() -> act.findViewById(R.id.loading).getVisibility() == View.GONE);
        return act;
    }

    private void install(String pkg, String label, boolean system) {
        // Each package gets one receiver named pkg + ".BootReceiver" with a BOOT_COMPLETED filter;
        // only FLAG_SYSTEM tells system apps from user apps.
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = pkg;
        receiver.name = pkg + ".BootReceiver";
        receiver.applicationInfo = ai;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(pm).installPackage(pi);
        shadowOf(pm).addOrUpdateReceiver(receiver);
        shadowOf(pm).addIntentFilterForReceiver(new ComponentName(pkg, receiver.name),
                new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
    }

    private static BootOptItemView row(OptAct act, int index) {
        // The cast holds only for app rows; index 2 before any removal is the header.
        return (BootOptItemView) act.container.getChildAt(index);
    }

    private static String label(OptAct act, int index) {
        return row(act, index).labelView.getText().toString();
    }

    /**
     * Polls for up to 20 s of real time, idling the main looper and then sleeping 20 ms between
     * checks. A timeout or an interrupt both end in AssertionError.
     */
    private static void await(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
