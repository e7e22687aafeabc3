/*
 * Tests the device info screen with the device's facts supplied by the test: CPU name, core count,
 * frequency and memory come from a shadow of DeviceInfoUtils set through static fields, storage
 * from StatFs, and make and model from ShadowBuild. A GPU name is fed in by calling the screen's
 * GL renderer from a separate thread with a proxy GL10. The score selects the flip counter or the
 * low-score prompt, and when the local server answers, its device report replaces the rows. await
 * polls conditions while idling the main looper, because the GL thread and the report request run
 * off it.
 */
package com.calvatix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvatix.helper.ui.flip.FlipView;
import com.calvatix.helper.util.deviceinfo.DeviceInfoUtils;
import com.calvatix.helper.util.gpu.GpuRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import standin.server.VendorServer;

/**
 * Device info screen: the rows show the device's facts (CPU, /proc and StatFs given through
 * shadows, the GPU through the GL renderer), the score picks the flip counter or the low-score
 * prompt, and the stand-in server's device report replaces the rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.calvatix.helper.util.deviceinfo",
        shadows = DeviceInfoTest.ShadowDeviceInfoUtils.class)
public class DeviceInfoTest {
    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    private VendorServer server;

    /** The device's /proc and /sys facts. */
    @Implements(DeviceInfoUtils.class)
    public static class ShadowDeviceInfoUtils {
        /**
         * Static, so values persist between tests; each test sets all three before the screen is
         * built.
         */
        static int cores;
        static float maxFreqGhz;
        static long memKb;

        @Implementation
        protected static String[] getCpuInfo() {
            // Two entries: the first is the CPU name shown in the row, the second the hardware
            // name the server report later shows.
            return new String[]{" ARMv7 Processor rev 1 (v7l)", " Amlogic"};
        }

        @Implementation
        protected static int getCpuCoreCount() {
            return cores;
        }

        @Implementation
        protected static float getMaxCpuFreq() {
            return maxFreqGhz;
        }

        @Implementation
        protected static long getTotalMemory() {
            return memKb;
        }

        @Implementation
        protected static double getTotalMemoryGb() {
            // kB to GB: 2 * 1024 * 1024 kB gives 2.0, and 512 * 1024 kB gives 0.5.
            return memKb / (1024.0 * 1024);
        }
    }

    @Before
    public void setUp() throws Exception {
        server = VendorServer.start(data.getRoot());
        // Manufacturer and model feed the model row and the query of the device report request.
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setModel("MiBox3");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void rowsShowTheFactsAndTheScoreCountsUp() {
        server.stop(); // no report answer: the rows keep the device's facts
        ShadowDeviceInfoUtils.cores = 4;
        ShadowDeviceInfoUtils.maxFreqGhz = 1.5f;
        ShadowDeviceInfoUtils.memKb = 2 * 1024 * 1024;
        // ShadowStatFs uses 4096-byte blocks, so 4 * 262144 blocks is 4 GiB of data storage and 8
        // * 262144 is 8 GiB of external storage, shown as 4.00GB + 8.00GB = 12.00GB.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4 * 262144, 262144, 262144);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 8 * 262144, 262144, 262144);

        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        home.findViewById(R.id.device_info).performClick();
        DeviceInfoAct act = Robolectric.buildActivity(DeviceInfoAct.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("MiBox3", row(act, 0));
        assertEquals("Android 15", row(act, 1));
        assertEquals(" ARMv7 Processor rev 1 (v7l)（4核）", row(act, 2));
        assertEquals(act.getString(R.string.device_info_title_gpu_no), row(act, 3));
        assertEquals("1.95GB", row(act, 4));
        assertEquals("（ 系统 4.00GB + SD卡 8.00GB ）12.00GB", row(act, 5));
        assertEquals(act.getString(R.string.device_info_title_adb_close), row(act, 6));

        // The GL thread reports the renderer; the row changes on the main thread.
        GpuRenderer renderer = ReflectionHelpers.getField(act.findViewById(R.id.gl_surface), "renderer");
        // The renderer is called from its own thread, as the GL thread would, and fakeGl answers
        // its glGetString calls.
        Thread glThread = new Thread(() -> renderer.onSurfaceCreated(fakeGl("Mali-450 MP", "ARM"), null));
        glThread.start();
        await(() -> !glThread.isAlive());
        await(() -> "Mali-450 MP ARM".equals(row(act, 3)));
        await(() -> act.getString(R.string.device_info_root_close).equals(row(act, 7)));

        // 6374 (CPU) + 1904 (2 GB RAM) + 3170 (8 GB storage) = 11448: the flip counter runs up to it.
        FlipView counter = act.findViewById(R.id.core_number);
        assertEquals(View.VISIBLE, counter.getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.low_score_prompt).getVisibility());
        // The counter starts at no less than a quarter of the score and below it; five seconds of
        // looper time bring it to the full 11448.
        long first = Long.parseLong(shownScore(counter));
        assertTrue(first >= 11448 / 4 && first < 11448);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("11448", shownScore(counter));
    }

    @Test
    public void lowScoreShowsThePromptAndTheServerReportReplacesTheRows() {
        ShadowDeviceInfoUtils.cores = 1;
        ShadowDeviceInfoUtils.maxFreqGhz = 0f;
        ShadowDeviceInfoUtils.memKb = 512 * 1024;

        // Built directly, without the home screen; with the server running, the report request
        // goes out.
        DeviceInfoAct act = Robolectric.buildActivity(DeviceInfoAct.class).setup().get();
        // 0 (no cpufreq) + 1190 (0.5 GB RAM) + 634 (no storage) = 1824, below 3500.
        assertEquals(View.VISIBLE, act.findViewById(R.id.low_score_prompt).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.core_number).getVisibility());

        // The report arrives asynchronously, so the test polls until the model row holds the
        // server's make and model.
        await(() -> "Xiaomi MiBox3".equals(row(act, 0)));
        assertEquals("Amlogic", row(act, 2));
        assertEquals("0.5GB", row(act, 4));
        // The request line must carry manufacturer, model and Android version in its query.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith(
                "GET http://app.helper.example/api/device/info?manufacturer=Xiaomi&model=MiBox3&android=15")));
    }

    private static String row(DeviceInfoAct act, int index) {
        ListView list = act.findViewById(R.id.device_info);
        // Rows are InfoItem entries of the list's adapter; value is the text the row shows.
        return ((DeviceInfoAct.InfoItem) list.getAdapter().getItem(index)).value;
    }

    private static String shownScore(FlipView counter) {
        // The counter must hold a single child, the one digit view that shows the score.
        assertEquals(1, counter.getChildCount());
        return ((TextView) counter.getChildAt(0).findViewById(R.id.fraction)).getText().toString();
    }

    private static GL10 fakeGl(String renderer, String vendor) {
        // The proxy answers glGetString with the renderer for GL_RENDERER and the vendor for
        // anything else; every other GL call returns null, which would fail on a method returning
        // a primitive.
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString")
                        ? ((Integer) args[0] == GL10.GL_RENDERER ? renderer : vendor) : null);
    }

    private static void await(BooleanSupplier condition) {
        // Gives up after 20 s of wall time; each round idles the main looper and sleeps 20 ms so
        // background threads can move on.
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
