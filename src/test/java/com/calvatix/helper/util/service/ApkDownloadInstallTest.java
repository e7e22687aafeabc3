/*
 * Runs CalvatixService against a VendorServer that serves files from a temporary folder. setUp
 * starts the server, loads the demo-2.apk bytes, registers an installer activity and creates the
 * service; tearDown stops the server. Each test puts the APK at a URL on apk.store.example through
 * serve, starts a download through the service, then polls with await, because downloads run on
 * other threads while callbacks land on the main looper. registerInstaller, installPackage and
 * await are public static so that the baseappinfo tests can reuse them.
 */
package com.calvatix.helper.util.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.calvatix.helper.CalvatixService;
import com.calvatix.helper.R;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.http.bean.PushInfo;
import com.calvatix.helper.storage.StoragePaths;
import com.calvatix.helper.util.download.DownloadDao;
import com.calvatix.helper.util.download.DownloadDbHelper;
import com.calvatix.helper.util.download.DownloadInfo;
import com.calvatix.helper.util.download.DownloadPaths;
import com.calvatix.helper.util.download.SelfDownloadManager;
import com.calvatix.helper.view.dialog.RetryDownloadDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import standin.server.VendorServer;

/**
 * APKs the service downloads from the stand-in server: a push is downloaded, handed to the system
 * installer and reported installed when its package appears; a paused download resumes where it
 * stopped; a resumed download that brings another app's package offers its retry.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadInstallTest {
    /**
     * The package inside the served APK; the retry test saves a different package name on purpose.
     */
    private static final String PKG = "com.example.demo";

    /**
     * A fresh folder for each test holds the server's files, and JUnit deletes it afterwards.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private VendorServer server;
    private APPGlobal app;
    private CalvatixService service;
    /**
     * These bytes are served by serve and compared with what lands on disk.
     */
    private byte[] apk;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start(data.getRoot());
        try (InputStream in = getClass().getResourceAsStream("/apk/demo-2.apk")) {
            apk = in.readAllBytes();
        }
        app = (APPGlobal) RuntimeEnvironment.getApplication();
        // The installer activity lets the push test's ACTION_VIEW intent resolve and be recorded
        // as a started activity.
        registerInstaller(app);
        service = Robolectric.buildService(CalvatixService.class).create().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pushedApkIsDownloadedInstalledAndReported() throws Exception {
        String url = serve("/apk/com.example.demo-2.apk");
        PushInfo push = new PushInfo();
        push.uri = url;
        push.packageName = PKG;
        push.appName = "Demo";
        push.versionCode = 2;
        push.fileSize = apk.length;
        // onStartCommand is called directly with the PushInfo under StoragePaths.pushInfoAction,
        // and fileSize holds the APK's real length.
        service.onStartCommand(new Intent(app, CalvatixService.class)
                .putExtra(StoragePaths.pushInfoAction, push), 0, 1);

        // getNextStartedActivity returns null until the service starts the installer, which await
        // treats as "not yet".
        Intent install = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file named by the intent must hold exactly the served bytes, which shows the whole
        // download was written there.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        // The shadow package manager is updated before the broadcast, so whatever handles
        // PACKAGE_ADDED finds version 2 installed when it looks.
        installPackage(app, PKG, 2);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG)));
        // Success comes as the installSuccessAction broadcast, whose ApkFileInfo extra carries the
        // package name.
        Intent done = await(() -> broadcast(ServiceConstants.installSuccessAction));
        assertEquals(PKG, ((ApkFileInfo) done.getParcelableExtra(ServiceConstants.installFileInfoKey)).packageName);
    }

    /**
     * The saved record names org.example.other, but its URL serves the demo APK of
     * com.example.demo. The class comment ties this mismatch to the retry offer.
     */
    @Test
    public void resumedDownloadOfAnotherPackageOffersRetry() throws Exception {
        String url = serve("/apk/org.example.other.apk");
        DownloadInfo paused = new DownloadInfo();
        paused.uri = url;
        paused.packageName = "org.example.other";
        paused.appName = "Other";
        paused.filePath = SelfDownloadManager.buildApkPath(url, paused.packageName, 1, apk.length);
        paused.status = 1002;
        // The record is saved before startDownload, so it already exists when the download for
        // this URL is resumed.
        new DownloadDao(DownloadDbHelper.getInstance(app)).save(paused);

        // The user resumes it at once, as the download center does.
        assertTrue(service.serviceBinder.startDownload(url, "Other", 0, true, false, true));

        // The dialog counts only once it is a RetryDownloadDialog and showing; before that,
        // getLatestDialog can be null or an earlier dialog.
        Dialog retry = await(() -> ShadowDialog.getLatestDialog() instanceof RetryDownloadDialog
                && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        // The message is formatted with the record's appName "Other".
        assertEquals(app.getString(R.string.retry_download_dlg_msg, "Other"),
                ((TextView) retry.findViewById(R.id.error_sign_dialog_text_state)).getText().toString());
        // Requests made so far are counted, so the search after the click only looks at newer
        // ones.
        int requests = server.requests().size();
        // Requests are matched by their ending: the URL without "http:/", e.g.
        // "/apk.store.example/apk/org.example.other.apk". The server must therefore record host
        // and path at the end of each entry.
        retry.findViewById(R.id.error_sign_dialog_run_btn).performClick();
        // The retry fetches the APK again (other requests of the service may come between).
        await(() -> server.requests().subList(requests, server.requests().size()).stream()
                .anyMatch(r -> r.endsWith(url.substring("http:/".length()))) ? Boolean.TRUE : null);
    }

    @Test
    public void pausedDownloadResumesFromTheBytesItHas() throws Exception {
        String url = serve("/apk/resumed/com.example.demo-2.apk");
        DownloadInfo paused = new DownloadInfo();
        paused.uri = url;
        paused.packageName = PKG;
        paused.filePath = SelfDownloadManager.buildApkPath(url, PKG, 2, apk.length);
        // The record claims 100 of apk.length bytes done, and the temp file below holds exactly
        // those first 100 bytes.
        paused.setCurrentBytes(100);
        paused.setTotalBytes(apk.length);
        paused.status = 1002;
        new DownloadDao(DownloadDbHelper.getInstance(app)).save(paused);
        // The part file's name is the package and version joined directly onto getTempDir(), so it
        // lands inside that folder only if the path ends with a separator.
        File part = new File(DownloadPaths.getTempDir() + "com.example.demo-2.apk");
        part.getParentFile().mkdirs();
        // The part file holds the APK's own first 100 bytes, so a resume that appends the rest
        // yields the full APK.
        Files.write(part.toPath(), Arrays.copyOf(apk, 100));

        assertTrue(service.serviceBinder.startDownload(url, "Demo", 0, true, false, false));

        // Completion comes as the download.over broadcast; after it, the record's filePath must
        // hold the whole APK.
        await(() -> broadcast("com.calvatix.helper.download.over"));
        assertArrayEquals(apk, Files.readAllBytes(new File(paused.filePath).toPath()));
    }

    /** Puts the test APK on the stand-in store host and gives its address. */
    private String serve(String path) throws Exception {
        // Server files are keyed by host and path, so the returned http URL resolves to this file.
        File file = server.file("apk.store.example", path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), apk);
        return "http://apk.store.example" + path;
    }

    /**
     * Returns the first matching broadcast, or null so that await keeps polling. Broadcasts build
     * up over a test, so a match sent earlier also counts.
     */
    private Intent broadcast(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return intent;
        }
        return null;
    }

    /** The host's package installer, which takes apk VIEW intents. */
    public static void registerInstaller(Application app) throws Exception {
        // The filter takes only file: URIs with the APK MIME type, so a content: URI or an intent
        // without that type would not resolve to this activity.
        ComponentName installer = new ComponentName("com.android.packageinstaller",
                "com.android.packageinstaller.PackageInstallerActivity");
        // IfNotPresent lets setUp and other test classes register the same component again without
        // duplicating it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("file");
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);
    }

    /** Installs (or replaces) the package at the given version, named "versionCode.0". */
    public static void installPackage(Application app, String packageName, int versionCode) {
        // No signatures are set, unlike the package MarketAppInstallerTest installs for its
        // conflict case.
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        installed.versionCode = versionCode;
        installed.versionName = versionCode + ".0";
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(installed);
    }

    /** Runs the main looper (and its clock) until the value appears; downloads run on other threads. */
    public static <T> T await(Callable<T> value) throws Exception {
        // Each pass sleeps at least 20 ms, so the 15 s real-time limit allows at most 750 passes.
        // At 100 ms a pass, that advances the looper clock by up to 75 s.
        long end = System.currentTimeMillis() + 15000;
        T result;
        // Callables return null for "not yet", so one whose real answer is null can only time out
        // through fail.
        while ((result = value.call()) == null) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // idleFor runs tasks that are due and any delayed ones within the next 100 ms, which
            // fires timers set by the code under test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return result;
    }
}
