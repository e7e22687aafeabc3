/*
 * Runs CalvatixService as the app does, against a local VendorServer that serves files from a
 * temporary folder by host and path. startService creates the service and delivers a first start
 * command. bind then hands its binder to the app's own connection, and only after that does
 * app.getCalvatixService() return it. Later commands go through controller.withIntent or straight
 * to onStartCommand. The tests then read the effects back through the server's request log, cache
 * files, toasts, broadcasts and started intents. tearDown destroys the service before stopping the
 * server, so no receiver or retry outlives the test.
 */
package com.calvatix.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.calvatix.helper.util.service.ApkDownloadInstallTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.widget.TextView;

import com.calvatix.back.CalvatixWTService;
import com.calvatix.back.ToolService;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.http.bean.PushInfo;
import com.calvatix.helper.pages.myapps.BaseFolder;
import com.calvatix.helper.settings.SettingsProvider;
import com.calvatix.helper.storage.StoragePaths;
import com.calvatix.helper.util.service.ApkDownloadInstallTest;
import com.calvatix.helper.util.traffic.mode.TrafficModeOneSetter;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.VendorServer;

/**
 * CalvatixService as the app runs it: started and bound, called by a screen, asked to download by
 * an outside app and by a push, and fetching its patch files from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class CalvatixServiceTest {
    /**
     * The folder patch's name; it appears both as the entry name in the served patch list and as
     * the cached file name the test waits for.
     */
    private static final String FOLDER_PATCH = "2bb7d4a3265976cb00e9a3b75b818970";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private VendorServer server;
    private APPGlobal app;
    /**
     * Kept so tearDown can destroy the service and tests can send further start commands with new
     * start ids.
     */
    private ServiceController<CalvatixService> controller;
    private CalvatixService service;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test, rooted in the temporary folder, so files written in one test
        // never reach another.
        server = VendorServer.start(data.getRoot());
        // The test application is the app's own APPGlobal, which holds the binder the service
        // hands out.
        app = (APPGlobal) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stopping the service also ends its receivers; the patch retry only runs while the clock
        // is moved.
        if (controller != null) controller.destroy();
        server.stop();
    }

    private void startService() {
        // create followed by startCommand with start id 1; later commands in a test use ids 2, 3
        // and 4.
        controller = Robolectric.buildService(CalvatixService.class,
                new Intent(app, CalvatixService.class)).create().startCommand(0, 1);
        service = controller.get();
    }

    @Test
    public void startedServiceStartsItsHelpersIsBoundAndCountsDownloads() throws Exception {
        startService();
        List<String> started = new ArrayList<>();
        // Each getNextStartedService call removes one intent from the queue, so the loop drains
        // every service the start launched and stops at null.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(ToolService.class.getName()));
        assertTrue(started.contains(CalvatixWTService.class.getName()));

        bind();
        // After binding, the app's handle must be the very binder object the service holds.
        assertSame(service.serviceBinder, app.getCalvatixService());

        // Four seconds after start the download count goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent count = lastBroadcast(StoragePaths.downloadCenterCountAction);
        // -1 is the fallback when the extra is missing; 0 means the count was sent and no download
        // exists yet.
        assertEquals(0, count.getIntExtra(StoragePaths.downloadCenterCountKey, -1));
    }

    @Test
    public void trafficScreenOptionReachesTheTrafficMonitor() throws Exception {
        startService();
        bind();
        // Choosing option 2 goes through the bound binder: the traffic monitor's pid array and the
        // stored setting both take the value 2.
        new TrafficModeOneSetter(app).onItemSelected(2);
        assertEquals(2, app.getCalvatixService().getPids()[1]);
        assertEquals(2, SettingsProvider.getInt(app, "traffic_dialog_position"));
    }

    @Test
    public void outsideDownloadRequestIsDownloadedAndBadRequestRefused() throws Exception {
        startService();
        byte[] apk = readApk();
        // server.file maps a host and path to a file under the server root, which it then serves
        // at that URL.
        File file = server.file("apk.store.example", "/apk/demo.apk");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), apk);
        ApkDownloadInstallTest.registerInstaller(app);
        // An update: version 1 is installed and the request names version 2.
        ApkDownloadInstallTest.installPackage(app, "com.example.demo", 1);

        controller.withIntent(new Intent(app, CalvatixService.class)
                .putExtra("out_download", true)
                .putExtra("package_name", "com.example.demo")
                .putExtra("app_download_url", "http://apk.store.example/apk/demo.apk")
                .putExtra("app_version_code", 2)
                .putExtra("app_name", "Demo")).startCommand(0, 2);
        // await polls until the installer activity is started; the intent's data path names the
        // downloaded file, whose bytes must equal the served APK.
        Intent install = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        // This request carries only the URL, without package name, version or app name, and the
        // service refuses it with the JSON analysis error toast.
        controller.withIntent(new Intent(app, CalvatixService.class).putExtra("out_download", true)
                .putExtra("app_download_url", "http://apk.store.example/apk/demo.apk")).startCommand(0, 3);
        // The toast is posted to the main thread, so the looper is idled before reading it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.app_json_analysis_error), latestToast());
    }

    @Test
    public void pushNeedingLoginIsIgnoredAndRepeatedPushIsNotDownloadedTwice() throws Exception {
        startService();
        PushInfo push = new PushInfo();
        push.uri = "http://apk.store.example/apk/pushed.apk";
        push.packageName = "org.example.pushed";
        push.appName = "Pushed";
        push.versionCode = 1;
        push.needLogin = 1;
        // needLogin 1 makes the service skip the push entirely: nothing is added to
        // pendingDownloads.
        controller.withIntent(new Intent().putExtra(StoragePaths.pushInfoAction, push)).startCommand(0, 2);
        assertEquals(0, service.pendingDownloads.size());

        // The second push comes while the first download still runs.
        push.needLogin = 0;
        // onStartCommand is called directly, so each push is handled at once without a controller
        // step.
        service.onStartCommand(new Intent().putExtra(StoragePaths.pushInfoAction, push), 0, 3);
        assertEquals(app.getString(R.string.toast_push_info_begin_download, "Pushed"), latestToast());
        service.onStartCommand(new Intent().putExtra(StoragePaths.pushInfoAction, push), 0, 4);
        // Depending on how far the first download got, it reports "downloading" or "already pushed".
        assertNotEquals(app.getString(R.string.toast_push_info_begin_download, "Pushed"), latestToast());
        // Two pushes of the same package leave one pending download.
        assertEquals(1, service.pendingDownloads.size());
    }

    @Test
    public void patchFilesAreFetchedCheckedAndUsedForTheFolders() throws Exception {
        // A folder patch defining one folder KIDS and mapping kids to it; its md5 is listed in the
        // patch index, so it must be accepted.
        String folders = "folder begin\nKIDS Kids folder_kids 1\nfolder end\nmap begin\nkids KIDS\nmap end\n";
        writeServed("/patches/folders", folders.getBytes(StandardCharsets.UTF_8));
        writeServed("/patches/broken", "other bytes".getBytes(StandardCharsets.UTF_8));
        // The index lists two files: the folder patch with its true md5, and broken with the md5
        // of text other than what is served, so its check fails.
        writeServed("/patch", ("[{\"name\":\"" + FOLDER_PATCH + "\",\"md5\":\"" + md5(folders)
                + "\",\"url\":\"http://service.vendor.example/patches/folders\"},"
                + "{\"name\":\"broken\",\"md5\":\"" + md5("expected bytes")
                + "\",\"url\":\"http://service.vendor.example/patches/broken\"}]").getBytes(StandardCharsets.UTF_8));
        startService();

        File patch = new File(app.getCacheDir(), FOLDER_PATCH);
        // The patch is fetched in the background, so the test polls until the cache file appears.
        await(() -> patch.exists() ? patch : null);
        assertEquals(folders, new String(Files.readAllBytes(patch.toPath()), StandardCharsets.UTF_8));
        List<?> list = service.serviceBinder.getMyApps();
        // The first entry of getMyApps is the folder defined by the downloaded patch.
        assertEquals("KIDS", ((BaseFolder) list.get(0)).id);

        // The file whose md5 does not match is not kept, and is fetched again 2 s later.
        assertFalse(new File(app.getCacheDir(), "broken").exists());
        // The server log must show at least two requests for the broken file before the test goes
        // on.
        await(() -> count("/patches/broken") >= 2 ? Boolean.TRUE : null);
        assertFalse(new File(app.getCacheDir(), "broken").exists());
    }

    /** The app bound the service at start (MarketProvider.onCreate); now the service is up and connects. */
    private void bind() {
        shadowOf(Looper.getMainLooper()).idle();
        ServiceConnection connection = null;
        // The last bound connection whose class is named AppServiceConnection is used; with none,
        // connection stays null and the next line throws NullPointerException.
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            if (c.getClass().getSimpleName().equals("AppServiceConnection")) connection = c;
        }
        connection.onServiceConnected(new ComponentName(app, CalvatixService.class), service.onBind(new Intent()));
    }

    private byte[] readApk() throws Exception {
        // The APK is read from the test classpath and served as the download.
        try (InputStream in = getClass().getResourceAsStream("/apk/demo-2.apk")) {
            return in.readAllBytes();
        }
    }

    private void writeServed(String path, byte[] bytes) throws Exception {
        File file = server.file("service.vendor.example", path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    private int count(String path) {
        int n = 0;
        // Every request line ending in the path counts, so each retry of the same file adds one.
        for (String r : server.requests()) {
            if (r.endsWith(path)) n++;
        }
        return n;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // BigInteger(1, digest) reads the digest as a positive number, and %032x pads it back to
        // 32 hex digits, so a digest starting with byte 0x0a still prints "0a...".
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String latestToast() {
        // The toast's view carries a TextView in its tag, and its text is the message shown.
        return ((TextView) ShadowToast.getLatestToast().getView().getTag()).getText().toString();
    }

    private Intent lastBroadcast(String action) {
        Intent found = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // The loop keeps overwriting found, so the latest matching broadcast wins and the
            // assert fails if none was sent.
            if (action.equals(intent.getAction())) found = intent;
        }
        assertTrue("no broadcast " + action, found != null);
        return found;
    }
}
