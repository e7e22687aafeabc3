/*
 * Runs the network speed test against a VendorServer whose test file is described by a properties
 * file written in setUp. One test follows the full path: the home screen's net_test entry, a
 * complete run, the intent to TestSpeedResultAct, and its retry click. Another calls showResult
 * and the static formatters directly to pin the prompt bands and units. The last turns the file
 * into a 404 and then stops the server. Its own await idles the looper before sleeping and allows
 * 20 s.
 */
package com.calvatix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import standin.server.VendorServer;

/**
 * Network speed test against the stand-in server's test file: a run ends on the result screen,
 * whose "test again" starts a new run; with the server down the screen shows speed_test_error.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {
    /**
     * A fresh folder per test, used as the server's root.
     */
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private VendorServer server;

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start(data.getRoot());
        // 1 MB paced at 2 MB/s: about half a second, with progress reports on the way.
        File props = server.file("service.vendor.example", "/speedtest/file.properties");
        props.getParentFile().mkdirs();
        Files.write(props.toPath(), "size=1000000\nrate=2000000\n".getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void runEndsOnResultScreenWithMeasuredValue() {
        // TestSpeedAct is reached through the home screen's click, so the test uses the intent the
        // app really builds.
        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        home.findViewById(R.id.net_test).performClick();
        TestSpeedAct act = Robolectric.buildActivity(TestSpeedAct.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Finishing marks the end of the run; the server's log must then contain the GET of the
        // test file.
        await(act::isFinishing);
        assertTrue(server.requests().contains("GET http://service.vendor.example/speedtest/file"));
        assertEquals(act.getString(R.string.net_speed_test, "100%"), act.netTestView.getText().toString());

        Intent result = shadowOf(act).getNextStartedActivity();
        assertEquals(TestSpeedResultAct.class.getName(), result.getComponent().getClassName());
        // The average is computed as the screen computes it, testStartTime divided by testCounter.
        // It must come from more than one sample and be positive, and data[0] and data[1] are its
        // formatted value and unit.
        long average = act.testStartTime / act.testCounter;
        assertTrue(act.testCounter > 1 && average > 0);
        String[] data = result.getStringArrayExtra("speed_extra_data");
        assertEquals(TestSpeedAct.formatSpeed(average), data[0]);
        assertEquals(TestSpeedAct.speedUnit(average), data[1]);

        // The result screen shows the three strings it was passed, and focusView has focus from
        // the start.
        TestSpeedResultAct screen = Robolectric.buildActivity(TestSpeedResultAct.class, result).setup().get();
        assertEquals(data[0], text(screen, R.id.speed_result_label));
        assertEquals(data[1], text(screen, R.id.speed_result_unit));
        assertEquals(data[2], text(screen, R.id.speed_result_prompt));
        assertTrue(screen.focusView.hasFocus());

        // Clicking focusView starts TestSpeedAct again and finishes the result screen.
        screen.focusView.performClick();
        assertEquals(TestSpeedAct.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void resultPromptFollowsTheSpeedBand() {
        // Built but not set up, because showResult only needs the activity's resources and its
        // ability to start activities.
        TestSpeedAct act = Robolectric.buildActivity(TestSpeedAct.class).get();
        // Speeds on both sides of each band edge. 49999 gets title_2; 50000 and 255999 get
        // quality_1; 256000 and 999999 get quality_2; 1000000 gets quality_3. Each edge belongs to
        // the band above it.
        long[] speeds = {49999, 50000, 255999, 256000, 999999, 1000000};
        String[] prompts = {
                act.getString(R.string.test_speed_dialog_result_title_2),
                act.getString(R.string.speed_result_prompt, act.getString(R.string.test_speed_dialog_result_quality_1)),
                act.getString(R.string.speed_result_prompt, act.getString(R.string.test_speed_dialog_result_quality_1)),
                act.getString(R.string.speed_result_prompt, act.getString(R.string.test_speed_dialog_result_quality_2)),
                act.getString(R.string.speed_result_prompt, act.getString(R.string.test_speed_dialog_result_quality_2)),
                act.getString(R.string.speed_result_prompt, act.getString(R.string.test_speed_dialog_result_quality_3))};
        for (int i = 0; i < speeds.length; i++) {
            TestSpeedAct.showResult(act, speeds[i]);
            String[] data = shadowOf(act).getNextStartedActivity().getStringArrayExtra("speed_extra_data");
            assertEquals(prompts[i], data[2]);
        }
        // 999999 shows as 999 KB/s, 1000000 as 1.000 MB/s and 12500000 as 12.5 MB/s, so the unit
        // switches at 1,000,000 and the number of decimals depends on the size.
        assertEquals("999|KB/s|1.000|MB/s|12.5|MB/s",
                TestSpeedAct.formatSpeed(999999) + "|" + TestSpeedAct.speedUnit(999999) + "|"
                        + TestSpeedAct.formatSpeed(1000000) + "|" + TestSpeedAct.speedUnit(1000000) + "|"
                        + TestSpeedAct.formatSpeed(12500000) + "|" + TestSpeedAct.speedUnit(12500000));
    }

    @Test
    public void missingFileOrServerDownShowsSpeedTestError() throws Exception {
        // A status=404 entry first, then the server stopped outright; both cases must show the
        // same error and leave the screen open.
        Files.write(server.file("service.vendor.example", "/speedtest/file.properties").toPath(),
                "status=404\n".getBytes(StandardCharsets.UTF_8));
        assertShowsError();
        server.stop();
        assertShowsError();
    }

    /**
     * Builds a fresh TestSpeedAct each time and waits until testInitView shows speed_test_error.
     */
    private static void assertShowsError() {
        TestSpeedAct act = Robolectric.buildActivity(TestSpeedAct.class).setup().get();
        String error = act.getString(R.string.speed_test_error);
        await(() -> error.equals(act.testInitView.getText().toString()));
        assertTrue(!act.isFinishing());
    }

    private static String text(TestSpeedResultAct act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper before each 20 ms sleep, with a 20 s limit. An interrupt becomes an
     * AssertionError, so callers need no throws clause.
     */
    private static void await(BooleanSupplier condition) {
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
