/*
 * Starts the DNS screen with the back-text and subtitle extras the market app sends, then waits
 * for its four rows; the first row, DHCP, is selected at start. The root shell is swapped through
 * RootShell's private static "instance" field. One test installs a shell that records each script
 * and reports success, and the other installs none, so the choice is refused. tearDown clears the
 * field so no shell outlives its test.
 */
package com.calvatix.helper.modules.dns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calvatix.helper.R;
import com.calvatix.helper.config.HelperConfig;
import com.shell.root.RootShell;
import com.shell.root.result.ShellResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The DNS screen as the market app starts it: its extras, the rows, and a DNS choice set as root,
 * or refused when root fails.
 */
@RunWith(RobolectricTestRunner.class)
public class DnsChangeActTest {
    /**
     * Scripts received by the recording shell, in order of execution.
     */
    private final List<String> commands = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        setRootShell(null);
    }

    @Test
    public void choosingAProviderSetsItsDns() throws Exception {
        setRootShell(new RootShell() {
            @Override
            public ShellResult execute(String command) {
                commands.add(command);
                // Exit code 0 with empty output, which the screen treats as a successful change.
                return new ShellResult(0, "");
            }
        });
        DnsChangeAct act = start();
        assertEquals("DNS", ((TextView) act.findViewById(R.id.sub_title)).getText().toString());
        assertEquals(act.getString(R.string.calvatix_back_btn_title, "应用市场"),
                ((TextView) act.findViewById(R.id.back_btn_text)).getText().toString());
        assertEquals(act.getString(R.string.change_dns_dhcp), act.currentDnsSite.getText().toString());
        // Before any click, the selected icon is the one in the DHCP row.
        assertSame(act.dnsItemContainer.getChildAt(0).findViewById(R.id.status_icon), act.selectedStatusIcon);

        View row = act.dnsItemContainer.getChildAt(1);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One click sends a single script holding both setprop lines, each ending in a newline.
        assertEquals("setprop net.dns1 114.114.114.114\nsetprop net.dns2 114.114.115.115\n", commands.get(0));
        assertEquals("114.114.114.114", act.currentDnsSite.getText().toString());
        assertEquals(act.getString(R.string.current_dns_title, "114DNS"), act.currentDnsTitle.getText().toString());
        // The selection moves to the clicked row's icon.
        assertSame(row.findViewById(R.id.status_icon), act.selectedStatusIcon);
        List<Intent> sent = shadowOf(act.getApplication()).getBroadcastIntents();
        // The last broadcast sent must be ACTION_DNS_CHANGED.
        assertEquals(HelperConfig.ACTION_DNS_CHANGED, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void withoutRootTheChoiceFails() throws Exception {
        DnsChangeAct act = start();
        View row = act.dnsItemContainer.getChildAt(2);
        // With no root shell installed, a toast appears, and the selection and current site stay
        // on DHCP.
        row.performClick();
        assertNotNull(ShadowToast.getLatestToast());
        assertSame(act.dnsItemContainer.getChildAt(0).findViewById(R.id.status_icon), act.selectedStatusIcon);
        assertEquals(act.getString(R.string.change_dns_dhcp), act.currentDnsSite.getText().toString());
    }

    private static DnsChangeAct start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DnsChangeAct.class)
                .putExtra("com.calvatix.market.extra.back_text", "应用市场")
                .putExtra("com.calvatix.market.extra.subtitle", "DNS");
        DnsChangeAct act = Robolectric.buildActivity(DnsChangeAct.class, intent).setup().get();
        // Rows are filled off the main thread, so this polls for up to 10 s of real time, idling
        // the main looper after each 10 ms sleep.
        long end = System.currentTimeMillis() + 10000;
        while (act.dnsItemContainer.getChildCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Four rows: DHCP first, then the three choices the tests click by index.
        assertEquals(4, act.dnsItemContainer.getChildCount());
        return act;
    }

    private static void setRootShell(RootShell shell) throws Exception {
        // The static field is replaced by reflection; passing null clears it.
        Field f = RootShell.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, shell);
    }
}
