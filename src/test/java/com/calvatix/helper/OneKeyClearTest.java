/*
 * Tests the home screen's one-key clear against a fake SD card, package manager, process list and
 * the file_cache table. setUp installs com.example.game at version 5 with 4096 bytes of cache.
 * Each test plants files, encrypted cache rows, archive APKs and running processes, then presses
 * the button. awaitFinished waits for optimizeState to reach 2. The run works in the background
 * while posting to the main thread, so waiting both idles the looper and sleeps. Leaving the
 * screen mid-run must stop it before it finishes.
 */
package com.calvatix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvatix.helper.db.ReviewDbHelper;
import com.calvatix.helper.util.cache.AppSizeCalculator;
import com.calvatix.helper.util.crypto.DesCipher;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.util.ReflectionHelpers;

/** One-key clear from the home screen: caches, leftovers, app sizes, old APKs and background apps. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyClearTest {
    private Application app;
    private File sd;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The SD card is reported mounted, so the clear scans the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        sd = Environment.getExternalStorageDirectory();
        PackageStats stats = new PackageStats("com.example.game");
        stats.cacheSize = 4096;
        PackageInfo game = pkg("com.example.game", 5);
        // installPackage makes the game count as installed; addPackage also attaches its
        // PackageStats, so its cache size can be measured.
        shadowOf(app.getPackageManager()).installPackage(game);
        shadowOf(app.getPackageManager()).addPackage(game, stats);
    }

    @Test
    public void pressFreesCachesLeftoversOldApksAndBackgroundApps() throws Exception {
        File cache = file("game/cache/a.tmp");
        File leftover = file("gone/data/b.tmp");
        // Left by an uninstalled app whose related app is still installed: kept.
        File shared = file("shared/c.tmp");
        // The keep-path row names the game's cache folder, which is removed because the game is
        // installed.
        cacheRow("com.example.game", "file_keep_path", "game/cache", null);
        // The delete-path row belongs to an app that is not installed, so its leftover folder is
        // removed.
        cacheRow("com.example.gone", "file_delete_path", "gone/data", null);
        // This row names the installed game as its related app, so its file survives.
        cacheRow("com.example.shared", "file_delete_path", "shared", "com.example.game");
        // Archive version 3 is below the installed 5, so that APK is deleted; version 7 is newer
        // and kept.
        File oldApk = apk("Download/game-old.apk", 3);
        File newApk = apk("Download/game-new.apk", 7);
        ShadowActivityManager am = shadowOf((ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE));
        // Only cached processes are killed: the foreground one is left running, and
        // com.android.tv, though cached, is whitelisted.
        am.setProcesses(Arrays.asList(
                process("com.example.game", ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED),
                process("com.example.front", ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND),
                process("com.android.tv", ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED)));

        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        home.findViewById(R.id.one_key_clear).performClick();
        awaitFinished(home);

        assertFalse(cache.getParentFile().exists());
        assertFalse(leftover.getParentFile().exists());
        assertTrue(shared.exists());
        assertFalse(oldApk.exists());
        assertTrue(newApk.exists());
        // Kills go in list order; the whitelisted com.android.tv after it was spared.
        assertEquals("com.example.game", am.getBackgroundPackage());
        assertEquals(app.getString(R.string.optimizate_finish), text(home, R.id.optimizate_finish));
        assertEquals(app.getString(R.string.speed_percent, "0%"), text(home, R.id.speed_percent));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.rocket).getVisibility());
        // The deep clear measured the installed app's sizes.
        AppSizeCalculator sizes = ReflectionHelpers.getField(ReflectionHelpers.getField(home, "optimizeTask"), "appSizeCalculator");
        assertEquals(4096, sizes.cacheTotal);

        // From the finished state a press runs again, with the rocket back and the texts cleared.
        home.findViewById(R.id.one_key_clear).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rocket).getVisibility());
        assertEquals("", text(home, R.id.optimizate_finish));
        awaitFinished(home);
    }

    @Test
    public void leavingTheScreenCancelsTheRun() throws Exception {
        ActivityController<HomeActivity2> controller = Robolectric.buildActivity(HomeActivity2.class).setup();
        HomeActivity2 home = controller.get();
        home.findViewById(R.id.one_key_clear).performClick();
        // The activity is torn down right after the press, while the run is still going.
        controller.pause().stop().destroy();
        // About 2 s of looper time is given, enough for a run to finish had it not been cancelled.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // State 1 means the run started but never reached the finished state 2.
        assertEquals(1, home.optimizeState);
        assertEquals("", text(home, R.id.optimizate_finish));
    }

    private static void awaitFinished(HomeActivity2 home) throws InterruptedException {
        // Up to 400 rounds of 50 ms looper time and 10 ms real sleep, so about 20 s of looper time
        // before the assert fails.
        for (int i = 0; i < 400 && home.optimizeState != 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(2, home.optimizeState);
    }

    private static String text(HomeActivity2 home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private File file(String path) throws Exception {
        File f = new File(sd, path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 64 zero bytes, so every planted file has a nonzero size.
            out.write(new byte[64]);
        }
        return f;
    }

    private File apk(String path, int versionCode) throws Exception {
        File f = file(path);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Archive info is registered under the canonical path, so a lookup of the same file gets
        // version info only when it uses that form of the path.
        pm.setPackageArchiveInfo(f.getCanonicalPath(), pkg("com.example.game", versionCode));
        return f;
    }

    private void cacheRow(String pkg, String pathColumn, String path, String related) {
        ContentValues row = new ContentValues();
        row.put("file_package", pkg);
        row.put("file_type", "sdcard");
        row.put("file_parent_path", related);
        // Paths are stored DES-encrypted in the file_cache table, so the clear decrypts them
        // before matching files.
        row.put(pathColumn, DesCipher.encrypt("YOUR_DES_KEY", path.getBytes()));
        ReviewDbHelper.getInstance(app).getWritableDatabase().insert("file_cache", null, row);
    }

    private static PackageInfo pkg(String name, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    private static ActivityManager.RunningAppProcessInfo process(String pkg, int importance) {
        // Each process gets pid 1000 and lists its own package as its only package.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(pkg, 1000, new String[] {pkg});
        p.importance = importance;
        return p;
    }
}
