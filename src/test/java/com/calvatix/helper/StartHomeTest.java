/*
 * Checks start-up and the HomeActivity2 screen under Robolectric, with a VendorServer per test.
 * The launch intent resolves to InitAct, which starts HomeActivity2 and finishes after 400 to 500
 * ms of looper time. Home then starts CalvatixService and FileManagerService, and a request
 * reaches the server. Other tests click each home entry to check the screen it opens, and move the
 * looper clock between onBackPressed calls to check the two-second exit window.
 */
package com.calvatix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.filemanager.FileMangerEnterAct;
import com.calvatix.helper.filemanager.service.FileManagerService;
import com.calvatix.helper.tools.bootopt.OptAct;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.VendorServer;

/** The app's start (launcher, splash, home) and the home screen's entries and back rule. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeTest {
    /**
     * A new root per test for the server's files.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();
    private VendorServer server;

    @Before
    public void startServer() throws Exception {
        server = VendorServer.start(data.getRoot());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Builds home through its full setup lifecycle, from create to visible.
     */
    private static HomeActivity2 startHome() {
        return Robolectric.buildActivity(HomeActivity2.class).setup().get();
    }

    @Test
    public void launcherShowsSplashThenHome() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof APPGlobal);
        // Resolves the activity declared as the launcher entry in the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(InitAct.class.getName(), launch.getComponent().getClassName());

        InitAct init = Robolectric.buildActivity(InitAct.class, launch).setup().get();
        assertEquals("1.0", ((TextView) init.findViewById(R.id.version_name)).getText().toString());
        // 400 ms of looper time is not enough and 100 ms more is, so the splash's delayed start
        // fires between 400 and 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(init).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent home = shadowOf(init).getNextStartedActivity();
        assertEquals(HomeActivity2.class.getName(), home.getComponent().getClassName());
        assertTrue(init.isFinishing());

        HomeActivity2 activity = Robolectric.buildActivity(HomeActivity2.class, home).setup().get();
        assertTrue(activity.findViewById(R.id.one_key_clear).isShown());
        List<String> services = new ArrayList<>();
        // Drains every started service into a list of names, so the checks below do not depend on
        // start order.
        for (Intent s; (s = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(s.getComponent().getClassName());
        }
        assertTrue(services.contains(CalvatixService.class.getName()));
        assertTrue(services.contains(FileManagerService.class.getName()));
        // Idles the main looper for up to 10 s until the request log shows the host checked below;
        // on failure the assertion message prints the whole log.
        long end = System.currentTimeMillis() + 10000;
        while (!server.requests().toString().contains("pub.vendor.example") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(server.requests().toString(), server.requests().toString().contains("pub.vendor.example"));
    }

    @Test
    public void eachEntryOpensItsScreen() {
        HomeActivity2 home = startHome();
        // Parallel arrays: clicking the i-th id must start the i-th class, and performClick
        // returns true only when a click listener ran.
        int[] ids = {R.id.back_up, R.id.app_uninstall, R.id.net_test, R.id.traffic_monitor,
                R.id.boot_manager, R.id.device_info, R.id.about, R.id.file_manager};
        Class<?>[] screens = {AppBackAct.class, AppManagerAct.class, TestSpeedAct.class,
                TrafficMonitorAct.class, OptAct.class, DeviceInfoAct.class, AboutAct2.class,
                FileMangerEnterAct.class};
        for (int i = 0; i < ids.length; i++) {
            assertTrue(home.findViewById(ids[i]).performClick());
            assertEquals(screens[i].getName(),
                    shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        HomeActivity2 home = startHome();
        // The test clock starts near 0; a device has been up longer than 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The first press only shows the exit hint, whose text is read from the TextView stored as
        // the toast view's tag.
        home.onBackPressed();
        assertFalse(home.isFinishing());
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(home.getString(R.string.app_exit),
                ((TextView) toast.getView().getTag()).getText().toString());

        // Too late: the second press only shows the hint again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());

        // 1500 ms after the previous press falls inside the 2 s window, so this press finishes the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
