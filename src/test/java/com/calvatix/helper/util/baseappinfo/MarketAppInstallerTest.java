/*
 * Exercises the MarketAppInstaller queue under Robolectric. Each test builds an installer whose
 * listener logs outcomes as strings and passes BaseAppInfo requests for an APK copied from test
 * resources. The main looper is drained after each request so queued work and dialogs run before
 * the assertions. The first test relies on the installer activity that ApkDownloadInstallTest
 * registers and on a package put into the shadow package manager; the second sets up neither.
 */
package com.calvatix.helper.util.baseappinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.calvatix.helper.R;
import com.calvatix.helper.util.service.ApkDownloadInstallTest;
import com.calvatix.helper.view.dialog.ServiceErrorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The installer queue: an APK signed unlike the installed app waits on the conflict dialog and is
 * dropped when the user ignores it; a missing APK fails; an app not yet installed goes to the
 * system installer; with no executor to install through, each task fails.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketAppInstallerTest {

    /**
     * The three requests share one installer, so results builds up across them. Each later
     * assertion repeats the earlier outcomes, which also shows the queue moves on after a failure.
     */
    @Test
    public void conflictAsksAndIgnoreDropsWhileNewAppGoesToSystemInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registering the installer activity lets the VIEW intent for the third request be
        // started; the second test leaves it out and gets failures.
        ApkDownloadInstallTest.registerInstaller(app);
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.demo";
        installed.versionCode = 1;
        // Unlike ApkDownloadInstallTest.installPackage, this installed package carries a
        // signature, and the test expects the same-named APK to raise the conflict dialog instead
        // of starting an install.
        installed.signatures = new Signature[] {new Signature("0a1b2c")};
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = installed.packageName;
        // Version 1 is installed, below the versionCode 2 that app(...) gives every request.
        shadowOf(app.getPackageManager()).installPackage(installed);
        File apk = demoApk(app);
        List<String> results = new ArrayList<String>();
        MarketAppInstaller installer = installer(app, results);

        installer.requestInstall(app("com.example.demo"), apk.getPath());
        // Idling runs the queued task, so the dialog is already showing when it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        ServiceErrorDialog conflict = (ServiceErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(conflict.isShowing());
        // No activity has started: the conflict holds the install back until the user answers.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The cancel button stands for the user ignoring the conflict, and the task then comes
        // back through onFailed.
        conflict.findViewById(R.id.error_sign_dialog_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed com.example.demo"), results);

        // An APK that is gone fails, and the queue goes on.
        installer.requestInstall(app("com.example.gone"), new File(app.getCacheDir(), "gone.apk").getPath());
        // The missing file's failure is appended after the dropped demo task, in request order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed com.example.demo", "failed com.example.gone"), results);

        // org.example.fresh is not installed, so unlike the first request there is no installed
        // app for the same APK to conflict with.
        installer.requestInstall(app("org.example.fresh"), apk.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        // The system installer gets an ACTION_VIEW intent whose data path is the APK file itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(apk.getPath(), intent.getData().getPath());
    }

    /**
     * No installer activity is registered here, so both requests must fail in the order they were
     * queued.
     */
    @Test
    public void installWithNoExecutorFailsAndTheQueueGoesOn() throws Exception {
        // No adb, no activity for the APK intent and no root: no executor is configured.
        Application app = RuntimeEnvironment.getApplication();
        File apk = demoApk(app);
        List<String> results = new ArrayList<String>();
        MarketAppInstaller installer = installer(app, results);
        installer.requestInstall(app("org.example.fresh"), apk.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        installer.requestInstall(app("org.example.next"), apk.getPath());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed org.example.fresh", "failed org.example.next"), results);
    }

    /**
     * Copies the bundled demo-2.apk resource into the cache directory, overwriting any earlier
     * copy, so each test has a real file path to pass to requestInstall.
     */
    private File demoApk(Application app) throws Exception {
        File apk = new File(app.getCacheDir(), "demo-2.apk");
        try (InputStream in = getClass().getResourceAsStream("/apk/demo-2.apk")) {
            Files.write(apk.toPath(), in.readAllBytes());
        }
        return apk;
    }

    /** An installer that adds "installed" or "failed" and the package name to results. */
    private static MarketAppInstaller installer(Application app, final List<String> results) {
        // Each call builds a new installer, so tasks queued in one test never reach another test's
        // results list.
        MarketAppInstaller installer = new MarketAppInstaller(app);
        installer.setInstallModeConfig(new InstallModeConfig(app));
        installer.setListener(new MarketAppInstaller.InstallListener() {
            // Entries hold only the package name, so two tasks for the same package would give
            // identical strings.
            public void onInstalled(MarketAppInstaller.InstallTask task) { results.add("installed " + task.info.packageName); }
            public void onFailed(MarketAppInstaller.InstallTask task) { results.add("failed " + task.info.packageName); }
        });
        return installer;
    }

    /**
     * versionCode 2 matches the demo-2.apk resource and sits above the installed version 1 in the
     * first test.
     */
    private static BaseAppInfo app(String packageName) {
        BaseAppInfo info = new BaseAppInfo();
        info.packageName = packageName;
        info.appName = "Demo";
        info.versionCode = 2;
        return info;
    }
}
