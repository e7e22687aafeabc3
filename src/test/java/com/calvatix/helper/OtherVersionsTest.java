/*
 * Runs the app's alternate screens and its download service under Robolectric, each one built from
 * its own intent. A VendorServer is started on a fresh temporary folder for every test. Each test
 * first sets up its inputs: files on the shadowed external storage, package-manager shadow
 * entries, or files for the server to return. It then builds the activity or service, waits for
 * background work with await, and checks views, started intents, broadcasts, toasts and files.
 * await idles the main looper between polls, so callbacks that background threads post to it
 * actually run. click and write are small helpers for starting a screen from a home tile and for
 * creating sized files.
 */
package com.calvatix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calvatix.helper.util.PreferenceHelper;
import com.calvatix.helper.view.SFScrollView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.server.VendorServer;

/**
 * Screens and the download service of the other app versions, each started by its intent:
 * the old home's tiles, the rubbish scan and clear, the optimize list, the old about screen and
 * CalvatixHelperService's APK download.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest {
    /**
     * Gives each test a new root directory for the server, and the rule deletes it afterwards, so
     * files written by one test are never served to another.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private VendorServer server;
    /**
     * Robolectric's application, shared by preferences, the package-manager shadow and the intent
     * constructors in every test.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Set before any screen is built, so code that checks the storage state finds it mounted;
        // the rubbish and download tests read and write under this directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Started per test and stopped in tearDown, so each test sees only the files it wrote
        // under its own root.
        server = VendorServer.start(data.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeTilesOpenTheirScreens() throws Exception {
        // Seeds the last clear time three days back: 3 * 24 * 3600 * 1000 = 259,200,000 ms. The 3L
        // keeps the product in long arithmetic, and the clean tile's extra text below is checked
        // against this gap.
        PreferenceHelper.putLong(context, "last_clear_all_time", System.currentTimeMillis() - 3L * 24 * 3600 * 1000);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent service;
        // Home may start other services first, so the started-service queue is drained until
        // CalvatixHelperService appears. If that service never starts, the queue returns null and
        // the loop ends with a NullPointerException instead of spinning.
        do {
            service = shadowOf(home).getNextStartedService();
        } while (!CalvatixHelperService.class.getName().equals(service.getComponent().getClassName()));
        // Checks only the shape of the time, two digits, a colon and two digits (for example
        // 09:05), not its value.
        assertTrue(((TextView) home.findViewById(R.id.home_clock)).getText().toString().matches("\\d\\d:\\d\\d"));
        View clean = home.findViewById(R.id.home_clean_preference);
        assertEquals("2天前清理过", ((TextView) clean.findViewById(R.id.preference_extra)).getText().toString());

        // The clean tile must open the rubbish screen with autoClear set to true; the rubbish tile
        // opens it without that extra at all.
        Intent started = click(home, R.id.home_clean_preference);
        assertEquals(CalvatixRubbishClearAct.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("autoClear", false));
        assertFalse(click(home, R.id.home_rubbish_preference).hasExtra("autoClear"));
        assertEquals(AppManagerAct.class.getName(), click(home, R.id.home_apps_preference).getComponent().getClassName());
        assertEquals(CalvatixOptimizeAct.class.getName(), click(home, R.id.home_battery_preference).getComponent().getClassName());
        assertEquals(TestSpeedAct.class.getName(), click(home, R.id.home_network_preference).getComponent().getClassName());
        assertEquals(AboutAct.class.getName(), click(home, R.id.home_settings_preference).getComponent().getClassName());
        // The cache and memory tiles start no activity, so the queue is empty and click returns
        // null.
        assertNull(click(home, R.id.home_cache_preference));
        assertNull(click(home, R.id.home_memory_preference));

        // back once shows the hint, a held key's repeats don't count, a second press within 2 s
        // leaves
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The last constructor argument is the repeat count; 1 marks an auto-repeat of a held key,
        // which must not count as the second press.
        KeyEvent held = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 1);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, held);
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void rubbishScanThenClear() throws Exception {
        // Three files, of 100, 200 and 50 bytes, so every size shown below points to one source;
        // notes.txt must neither be counted nor deleted.
        File sd = Environment.getExternalStorageDirectory();
        File tmp = write(new File(sd, "logs/a.tmp"), 100);
        File apk = write(new File(sd, "Download/b.apk"), 200);
        File keep = write(new File(sd, "notes.txt"), 50);
        // A package with 300 bytes of cache. It is registered through both installPackage and
        // addPackage so the package-manager shadow reports its PackageStats.
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        PackageStats stats = new PackageStats(game.packageName);
        stats.cacheSize = 300;
        shadowOf(context.getPackageManager()).installPackage(game);
        shadowOf(context.getPackageManager()).addPackage(game, stats);
        CalvatixRubbishClearAct act = Robolectric.buildActivity(CalvatixRubbishClearAct.class,
                new Intent(context, CalvatixRubbishClearAct.class)).setup().get();
        // Without the autoClear extra the auto-clear view is hidden, and clearing waits for the
        // run button.
        assertEquals(View.GONE, act.findViewById(R.id.autoclear).getVisibility());
        // Polls until the screen's state reads 2 before reading the size texts; the scan runs off
        // the main thread.
        await(() -> CalvatixRubbishClearAct.getState(act) == 2);
        // Expected sizes: 300 B of cache from the stats, 100 B from the .tmp file and 200 B from
        // the .apk, with the .txt file in none of them.
        assertEquals("300 B", CalvatixRubbishClearAct.getCacheSizeText(act).getText().toString());
        assertEquals("100 B", CalvatixRubbishClearAct.getRemainsSizeText(act).getText().toString());
        assertEquals("200 B", CalvatixRubbishClearAct.getApkSizeText(act).getText().toString());
        assertEquals(2, CalvatixRubbishClearAct.getTotalItems(act));

        // The first click starts clearing; state 4 is the point at which the results are checked.
        act.findViewById(R.id.run_button).performClick();
        await(() -> CalvatixRubbishClearAct.getState(act) == 4);
        assertFalse(tmp.exists());
        assertFalse(apk.exists());
        assertTrue(keep.exists());
        assertEquals(2, CalvatixRubbishClearAct.getCleanedItems(act));
        // Clearing stores last_clear_all_time, the same key the home test seeds.
        assertTrue(PreferenceHelper.getLong(context, "last_clear_all_time") > 0);
        // Once clearing is done, a second click on the same button finishes the activity.
        act.findViewById(R.id.run_button).performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void autoClearCleansWithoutAClick() throws Exception {
        // A 10-byte .log file at the storage root. With autoClear set, the view is shown and the
        // screen reaches state 4 with no click.
        File tmp = write(new File(Environment.getExternalStorageDirectory(), "x.log"), 10);
        CalvatixRubbishClearAct act = Robolectric.buildActivity(CalvatixRubbishClearAct.class,
                new Intent(context, CalvatixRubbishClearAct.class).putExtra("autoClear", true)).setup().get();
        assertEquals(View.VISIBLE, act.findViewById(R.id.autoclear).getVisibility());
        await(() -> CalvatixRubbishClearAct.getState(act) == 4);
        assertFalse(tmp.exists());
    }

    @Test
    public void optimizeListsTheAppsThatStartAtBoot() throws Exception {
        // A BOOT_COMPLETED receiver on an installed package, which makes it the one boot app the
        // optimize list should show.
        ComponentName receiver = new ComponentName("com.demo.boot", "com.demo.boot.BootReceiver");
        PackageInfo pi = new PackageInfo();
        pi.packageName = receiver.getPackageName();
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        shadowOf(context.getPackageManager()).installPackage(pi);
        shadowOf(context.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(context.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));

        // Counts the JVM's child processes before the screen starts; the wait below needs the
        // count to fall back to this number before the test ends.
        long shells = ProcessHandle.current().children().count();
        CalvatixOptimizeAct act = Robolectric.buildActivity(CalvatixOptimizeAct.class).setup().get();
        SFScrollView list = act.findViewById(R.id.calvatix_optimize_list_scrollview);
        // Rows are read from SFScrollView's inner container, and the test waits for exactly one.
        LinearLayout rows = SFScrollView.getContainer(list);
        await(() -> rows.getChildCount() == 1);
        await(() -> ProcessHandle.current().children().count() == shells); // the "pm" probe's shell ends
        // The label goes through the service's pinyin conversion; without the service it is left out
        // and the row shows the package.
        assertEquals("com.demo.boot", ((TextView) rows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("共1个应用，1个可优化", CalvatixOptimizeAct.getStatusText(act).getText().toString());
        assertEquals("优化", ((TextView) rows.getChildAt(0).findViewById(R.id.optimize)).getText().toString());
        // The activity's appList must hold the same package as its first entry.
        assertEquals(receiver.getPackageName(), act.appList.get(0).packageName);

        // the unfinished second version shows its empty single-column grid
        CalvatixOptimizeAct2 act2 = Robolectric.buildActivity(CalvatixOptimizeAct2.class).setup().get();
        assertNotNull(act2.findViewById(R.id.usage_grid_view));
    }

    @Test
    public void aboutShowsTheVersionAndChecksForUpdates() throws Exception {
        // server.file maps a host and path to a file under the temporary root; the properties
        // written here are what the update check receives.
        File version = server.file("pub.vendor.example", "/api/version/10/calvatix.properties");
        version.getParentFile().mkdirs();
        Files.write(version.toPath(), "versionCode=1".getBytes(StandardCharsets.UTF_8));
        AboutAct about = Robolectric.buildActivity(AboutAct.class).setup().get();
        // The current-version text built from version name 1.0.
        assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.act_about_check_update_text)).getText().toString());

        // The click starts the check at once: isChecking becomes true and the logo starts
        // animating, and the animation is cleared when the check ends.
        about.findViewById(R.id.act_about_check_update_button).performClick();
        assertTrue(AboutAct.isChecking(about));
        assertNotNull(AboutAct.getLogoView(about).getAnimation());
        await(() -> !AboutAct.isChecking(about));
        assertNull(AboutAct.getLogoView(about).getAnimation());
        // The last broadcast sent must carry the no-update action, and a toast must have been
        // shown.
        java.util.List<Intent> sent = shadowOf(about.getApplication()).getBroadcastIntents();
        assertEquals("com.calvatix.helper.no.update.state.cast", sent.get(sent.size() - 1).getAction());
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void helperServiceDownloadsTheApk() throws Exception {
        // Bytes served at the APK URL; the saved file is later compared with them byte for byte.
        byte[] body = "PK-demo-apk".getBytes(StandardCharsets.UTF_8);
        File served = server.file("apps.vendor.example", "/apk/demo.apk");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), body);
        AppDownloadInfo info = new AppDownloadInfo();
        info.packageName = "com.demo";
        info.appName = "Demo";
        info.downloadUrl = "http://apps.vendor.example/apk/demo.apk";
        // create() followed by startCommand(0, 1) delivers the intent with its AppDownloadInfo
        // extra; a toast appears straight away.
        Robolectric.buildService(CalvatixHelperService.class,
                new Intent(context, CalvatixHelperService.class).putExtra(Constants.EXTRA_APP_INFO, info))
                .create().startCommand(0, 1);
        assertNotNull(ShadowToast.getLatestToast());

        // A one-element array lets the lambda keep the intent it polls for, because a local
        // captured by a lambda must be effectively final.
        Intent[] install = new Intent[1];
        await(() -> (install[0] = shadowOf((android.app.Application) context).getNextStartedActivity()) != null);
        // Expected save path: shafahelper/download/<packageName>.apk under external storage,
        // opened by an ACTION_VIEW intent on that path.
        File apk = new File(Environment.getExternalStorageDirectory(), "shafahelper/download/com.demo.apk");
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
        assertTrue(java.util.Arrays.equals(body, Files.readAllBytes(apk.toPath())));
    }

    /**
     * Clicks the view and returns the next activity the home started, or null when the view
     * started none.
     */
    private static Intent click(HomeActivity home, int id) {
        home.findViewById(id).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Creates the parent directories, then writes size zero bytes, so the file's length equals
     * size.
     */
    private static File write(File f, int size) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    /**
     * Checks the condition before each round and fails with "timed out" once 10 s have passed. It
     * sleeps 10 ms so background threads can progress, then idles the main looper so the callbacks
     * they posted run.
     */
    static void await(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
