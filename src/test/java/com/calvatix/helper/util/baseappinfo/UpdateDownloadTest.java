package com.calvatix.helper.util.baseappinfo;

import static com.calvatix.helper.util.service.ApkDownloadInstallTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.os.Looper;

import com.calvatix.helper.CalvatixService;
import com.calvatix.helper.DeviceInfoAct;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.util.download.SelfDownloadManager;
import com.calvatix.helper.util.service.ApkDownloadInstallTest;
import com.calvatix.helper.util.service.ServiceConstants;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import standin.server.VendorServer;

/**
 * An update the update server lists for an installed app is downloaded in the background from the
 * stand-in server and, once installed, counts as done; an app already at the newest version gets no
 * update.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    private static final String URL = "http://apk.store.example/apk/update/com.example.demo-2.apk";

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private VendorServer server;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start(data.getRoot());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void updateFoundForInstalledAppIsDownloaded() throws Exception {
        byte[] apk;
        try (InputStream in = getClass().getResourceAsStream("/apk/demo-2.apk")) {
            apk = in.readAllBytes();
        }
        write(server.file("apk.store.example", "/apk/update/com.example.demo-2.apk"), apk);
        // The update server's catalogue: version 2 of the installed app, and another app installed at
        // its newest version, which gets no update.
        write(server.file("app.helper.example", "/catalogue/com.example.demo.properties"),
                ("versionCode=2\nversionName=2.0\ntitle=Demo\nurl=" + URL).getBytes("UTF-8"));
        write(server.file("app.helper.example", "/catalogue/com.example.other.properties"),
                ("versionCode=3\nversionName=3.0\ntitle=Other\nurl=" + URL).getBytes("UTF-8"));
        APPGlobal app = (APPGlobal) RuntimeEnvironment.getApplication();
        ApkDownloadInstallTest.installPackage(app, "com.example.demo", 1);
        ApkDownloadInstallTest.installPackage(app, "com.example.other", 3);
        // A box with room on its storage.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 90000, 90000);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 90000, 90000);

        CalvatixService service = Robolectric.buildService(CalvatixService.class).create().get();
        // Without external storage the background download starts off; the user turns it on.
        app.sendBroadcast(new Intent(ServiceConstants.autoDownloadUpdateFileAction)
                .putExtra(ServiceConstants.autoDownloadUpdateFileKey, true));

        File file = new File(SelfDownloadManager.buildApkPath(URL, "com.example.demo", 2, apk.length));
        await(() -> file.length() == apk.length ? file : null);
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        assertEquals(1, updateCount(app));

        // The user updates all: the system installer takes the file and installs version 2; the next
        // screen that resumes finds it installed and the update done.
        ApkDownloadInstallTest.registerInstaller(app);
        ServiceConnection connection = ReflectionHelpers.getField(app, "serviceConnection");
        connection.onServiceConnected(new ComponentName(app, CalvatixService.class), service.onBind(new Intent()));
        service.serviceBinder.hideSubTab();
        Intent install = await(() -> shadowOf(app).getNextStartedActivity());
        assertEquals(file.getPath(), install.getData().getPath());
        ApkDownloadInstallTest.installPackage(app, "com.example.demo", 2);
        Robolectric.buildActivity(DeviceInfoAct.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, updateCount(app));
    }

    private static int updateCount(APPGlobal app) {
        List<Intent> counts = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.calvatix.helper.update.count.get".equals(i.getAction())).collect(Collectors.toList());
        return counts.get(counts.size() - 1).getIntExtra("com.calvatix.helper.update.count.get.value", -1);
    }

    private static void write(File file, byte[] bytes) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }
}
