package com.calvatix.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.TrafficStats;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.settings.SettingsProvider;
import com.calvatix.helper.ui.common.SFNGridView;
import com.calvatix.helper.util.traffic.TrafficAppItem;
import com.calvatix.helper.util.traffic.TrafficDbHelper;
import com.calvatix.helper.util.traffic.TrafficMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;

/**
 * Traffic monitor from home: the speeds of the device counters on the screen, a floating-window
 * option stored through the service and the settings provider, and the data-usage list by traffic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrafficMonitorActTest.ShadowCounters.class)
public class TrafficMonitorActTest {

    /** The device's byte counters, which Robolectric reports as unsupported. */
    @Implements(TrafficStats.class)
    public static class ShadowCounters {
        static long rx = 1_000_000;
        static long tx = 200_000;

        @Implementation
        protected static long getTotalRxBytes() {
            return rx;
        }

        @Implementation
        protected static long getTotalTxBytes() {
            return tx;
        }

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return 5000;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return 1000;
        }
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static TrafficAppItem item(int uid, String pkg, long total) {
        TrafficAppItem item = new TrafficAppItem(uid, pkg);
        item.totalBytes = total;
        return item;
    }

    @Test
    public void speedsOptionAndDataUsageFromHome() {
        APPGlobal app = (APPGlobal) RuntimeEnvironment.getApplication();
        // Traffic kept from earlier rounds, which the monitor loads at start.
        TrafficDbHelper db = TrafficDbHelper.getInstance(app);
        db.saveItem(item(10001, "org.example.small", 500));
        db.saveItem(item(10002, "org.example.big", 90_000));
        db.saveItem(item(10003, "org.example.tiny", 70));

        // The service's traffic part alone, set up as CalvatixService.onCreate does (the stored
        // traffic makes the app list unused).
        CalvatixService service = Robolectric.buildService(CalvatixService.class).get();
        service.trafficMonitor = TrafficMonitor.getInstance(app);
        service.trafficMonitor.init(null);
        // The app bound the service at start (MarketProvider.onCreate); now the service connects.
        idleFor(0);
        for (ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            if (c.getClass().getSimpleName().equals("AppServiceConnection")) {
                c.onServiceConnected(new ComponentName(app, CalvatixService.class), service.onBind(new Intent()));
            }
        }

        HomeActivity2 home = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        home.findViewById(R.id.traffic_monitor).performClick();
        TrafficMonitorAct act = Robolectric.buildActivity(TrafficMonitorAct.class,
                shadowOf(home).getNextStartedActivity()).setup().get();

        // Mode "off": the position and style rows are dimmed.
        View position = act.findViewById(R.id.monitor_display_position);
        assertFalse(position.isEnabled());

        // Sampling every 3 s: 30 000 bytes down and 3 000 up over one period.
        idleFor(1000);
        ShadowCounters.rx += 30_000;
        ShadowCounters.tx += 3_000;
        idleFor(2000);
        assertEquals("9.77KB/s", ((TextView) act.findViewById(R.id.download_traffic)).getText().toString());
        assertEquals("1000B/s", ((TextView) act.findViewById(R.id.upload_traffic)).getText().toString());

        // D-pad right on the floating-window row: "always on".
        View row = act.findViewById(R.id.monitor_float_window);
        assertTrue(row.requestFocus());
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        idleFor(0);
        assertEquals(1, SettingsProvider.getInt(app, "traffic_stats_mode"));
        assertEquals(1, service.trafficMonitor.getStatsConfig()[0]);
        assertTrue(position.isEnabled());

        act.findViewById(R.id.check_traffic).performClick();
        DataUsageSummaryAct usage = Robolectric.buildActivity(DataUsageSummaryAct.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        ListAdapter adapter = ((SFNGridView) usage.findViewById(R.id.usage_grid_view)).getListAdapter();
        // Earlier tests in this JVM may have left apps of their own in the service's list: keep this test's.
        java.util.List<String> listed = new java.util.ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            String pkg = ((TrafficAppItem) adapter.getItem(i)).packageName;
            if (pkg.equals("org.example.big") || pkg.equals("org.example.small") || pkg.equals("org.example.tiny")) {
                listed.add(pkg);
            }
        }
        assertEquals(java.util.Arrays.asList("org.example.big", "org.example.small", "org.example.tiny"), listed);
    }
}
