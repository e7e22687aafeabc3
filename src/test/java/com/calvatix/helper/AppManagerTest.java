/*
 * Drives the app-manager screen under Robolectric and checks the intents it starts. install
 * registers each fake app with the shadow package manager: package info, code size, a green icon
 * and a launcher activity. open reaches the screen through the home screen's button, and cells
 * reads the grid back keyed by each cell's shown name. idle moves the paused main looper half a
 * second ahead, so it must follow opening and any package broadcast before the grid is read.
 */
package com.calvatix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.SpannedString;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.view.preference.AppInfoPreference;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app manager: the grid of installed apps, the operation dialog and package broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    /**
     * The application every fake package is installed into; install must run before open for an
     * app to be listed.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listShowsInstalledAppsAndUninstallAsksTheSystem() {
        // 3 << 20 bytes is 3 MiB of code size, and the size row must show exactly what
        // MiscUtils.formatFileSize gives for that count.
        install("com.example.game", "Game", 3 << 20, false);
        // A styled label, as some apps give.
        install("com.example.player", new SpannedString("Player"), 5 << 20, false);
        AppManagerAct act = open();

        Map<String, AppInfoPreference> cells = cells(act);
        // Only the two installed launcher apps become cells, so any other count means an app was
        // dropped or an extra one listed.
        assertEquals(2, cells.size());
        assertEquals(MiscUtils.formatFileSize(3 << 20), text(cells.get("Game"), R.id.id_app_preference_size));
        assertEquals(MiscUtils.formatFileSize(5 << 20), text(cells.get("Player"), R.id.id_app_preference_size));
        // The icon view must hold the ColorDrawable that install set for the package.
        assertTrue(((ImageView) cells.get("Game").findViewById(R.id.id_app_preference_icon)).getDrawable() instanceof ColorDrawable);
        // The count label is filled from a string resource whose argument is the app count as
        // text, here "2".
        assertEquals(act.getString(R.string.app_manager_app_count_label_content, "2"),
                ((TextView) act.findViewById(R.id.id_app_manager_app_count_label)).getText().toString());

        // Clicking a non-system app's cell opens the operation dialog; its uninstall button hands
        // the removal to the system with ACTION_DELETE and a package: URI.
        cells.get("Player").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_app_manager_uninstall_btn).performClick();
        Intent uninstall = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.player"), uninstall.getData());

        act.findViewById(R.id.id_app_manager_back_btn).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void systemAppCanOnlyBeStartedAndNewAppsAppear() {
        install("com.example.tuner", "Tuner", 1 << 20, true);
        AppManagerAct act = open();

        // MENU on the focused grid opens the same dialog as OK on a cell.
        act.findViewById(R.id.id_app_manager_scroll_view).requestFocus();
        // onKeyDown must return true, meaning the screen consumed MENU instead of passing it on.
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The app was installed with FLAG_SYSTEM, so the dialog hides its uninstall button and
        // only Start is offered.
        assertEquals(View.GONE, dialog.findViewById(R.id.id_app_manager_uninstall_btn).getVisibility());
        dialog.findViewById(R.id.id_app_manager_start_btn).performClick();
        // Start launches the activity registered for the package, and the dialog must be dismissed
        // afterwards.
        assertEquals("com.example.tuner", shadowOf(act).getNextStartedActivity().getComponent().getPackageName());
        assertFalse(dialog.isShowing());

        install("com.example.radio", "Radio", 1 << 20, false);
        // The screen refreshes on PACKAGE_ADDED, so the new app shows only after the broadcast is
        // sent and the looper idled.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.radio")));
        idle();
        assertTrue(cells(act).containsKey("Radio"));
    }

    private AppManagerAct open() {
        // Starting from the home screen means the manager gets the very intent, extras included,
        // that the home screen's button builds.
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        home.findViewById(R.id.app_uninstall).performClick();
        AppManagerAct act = Robolectric.buildActivity(AppManagerAct.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return act;
    }

    private static void idle() {
        // idleFor runs only tasks due within 500 ms; work scheduled later stays queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The grid's cells by shown name. */
    private static Map<String, AppInfoPreference> cells(AppManagerAct act) {
        // Keyed by shown name, so two apps with the same label leave only the last cell read.
        Map<String, AppInfoPreference> cells = new HashMap<>();
        ViewGroup grid = act.findViewById(R.id.id_app_manager_scroll_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // The grid's children are rows and each row's children are cells; any child of another
            // type throws ClassCastException here.
            ViewGroup row = (ViewGroup) grid.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                AppInfoPreference cell = (AppInfoPreference) row.getChildAt(j);
                cells.put(text(cell, R.id.id_app_preference_name), cell);
            }
        }
        return cells;
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    private void install(String pkg, CharSequence label, long size, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // FLAG_SYSTEM marks the app as a system app; 0 leaves it an ordinary, uninstallable one.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = pkg + ".Main";
        // The label goes on both the activity and the resolve info, so either lookup gives the
        // same text.
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = info.applicationInfo;
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = activity;
        launcher.nonLocalizedLabel = label;
        PackageStats stats = new PackageStats(pkg);
        stats.codeSize = size;
        shadowOf(app.getPackageManager()).addPackage(info, stats);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.GREEN));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // The plain launcher query lets the screen list the app.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(main, launcher);
        // The package-limited query lets Start find that one package's main activity.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(main).setPackage(pkg), launcher);
    }
}
