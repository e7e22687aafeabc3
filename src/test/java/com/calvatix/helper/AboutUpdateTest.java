/*
 * Drives the About screen's update check against VendorServer, which is started over a temporary
 * folder and records each request. The tests write the version answer as a properties file at a
 * host and path through server.file. Each test clicks the check tile, then polls with await while
 * idling the main looper, since the request and download finish on other threads. The outcomes are
 * up to date, an update installed, a checksum refusal and the server stopped.
 */
package com.calvatix.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.server.VendorServer;

/**
 * About screen and self-update through the stand-in update server: "no update", an update
 * downloaded, MD5-checked and handed to the system installer, an MD5 mismatch, the server down.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUpdateTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private VendorServer server;
    private AboutAct2 about;
    /**
     * The served package bytes; the file handed to the installer must equal them byte for byte.
     */
    private final byte[] apk = "PK-calvatix-update-2".getBytes(StandardCharsets.UTF_8);

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start(data.getRoot());
        // Serves the package at the address that the update answers below point to.
        write(server.file("pub.vendor.example", "/apk/helper-2.apk"), apk);
        about = Robolectric.buildActivity(AboutAct2.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void upToDateShowsNoUpdateAndStopsTheSpin() throws Exception {
        version("versionCode=1");
        View check = about.findViewById(R.id.check_update_container);
        check.performClick();
        // The spinning icon runs while the check is out, and it must be cleared once updating
        // drops.
        assertNotNull(about.updateImage.getAnimation());
        await(() -> !about.updating);
        assertNull(about.updateImage.getAnimation());
        assertResult("com.calvatix.helper.no.update.state.cast");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The check asks for version 10 with the channel as a parameter, the path where version()
        // writes the properties file.
        assertTrue(server.requests().contains("GET http://pub.vendor.example/api/version/10?channel=calvatix"));
    }

    @Test
    public void updateIsDownloadedCheckedAndHandedToTheInstaller() throws Exception {
        version("versionCode=2\ndescription=Faster clean-up\nurl=http://pub.vendor.example/apk/helper-2.apk");
        AlertDialog dialog = clickDownload("Faster clean-up");
        Intent install = awaitStarted();
        // Starting the installer closes the update dialog.
        assertFalse(dialog.isShowing());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's data path names the downloaded file, whose content must match the served
        // package.
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    @Test
    public void md5MismatchIsRefused() throws Exception {
        // This md5 differs from the served package's digest, so the screen must refuse the file
        // with a toast and start nothing.
        version("versionCode=2\nmd5=0123456789abcdef0123456789abcdef\nurl=http://pub.vendor.example/apk/helper-2.apk");
        // The answer has no description, so the dialog text is empty.
        clickDownload("");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("安装包解析失败，请稍后尝试重新下载", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void serverDownShowsNetworkError() throws Exception {
        // Stopping the server before the click makes the request fail, which must end in the error
        // broadcast and no dialog.
        server.stop();
        about.findViewById(R.id.check_update_container).performClick();
        await(() -> !about.updating);
        assertResult("com.calvatix.helper.error");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Checks, waits for the update dialog, checks its description and clicks its download button. */
    private AlertDialog clickDownload(String description) throws Exception {
        about.findViewById(R.id.check_update_container).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The spinner has already stopped by the time the dialog appears.
        assertFalse(about.updating);
        assertEquals(description, ((TextView) dialog.findViewById(R.id.update_dialog_content_text)).getText().toString());
        dialog.findViewById(R.id.update_dialog_left_btn).performClick();
        // The download click swaps the buttons for the progress area at once, before any bytes
        // arrive.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_dialog_progress_lay).getVisibility());
        return dialog;
    }

    private Intent awaitStarted() throws Exception {
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the intent it polled; getNextStartedActivity
        // removes it from the queue, so it can be read only once.
        await(() -> (started[0] = shadowOf(about).getNextStartedActivity()) != null);
        return started[0];
    }

    private void version(String properties) throws Exception {
        // The version answer sits at the path the check requests, as properties such as
        // versionCode, description, url and md5.
        write(server.file("pub.vendor.example", "/api/version/10/calvatix.properties"),
                properties.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(File f, byte[] bytes) throws Exception {
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
    }

    /**
     * The check's result went out as this broadcast and the screen showed its message as a dialog
     * toast (under Robolectric a text toast has no view, so Toaster's text is not readable).
     */
    private void assertResult(String action) {
        java.util.List<Intent> sent = shadowOf(about.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is compared, so earlier ones from the same run don't matter.
        assertEquals(action, sent.get(sent.size() - 1).getAction());
        assertNotNull(ShadowToast.getLatestToast());
    }

    private static void await(BooleanSupplier condition) throws Exception {
        // Polls for up to 10 seconds, sleeping and then idling the main looper each round so
        // posted callbacks run; running past the limit fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
