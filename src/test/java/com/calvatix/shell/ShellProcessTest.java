/*
 * Starts a ShellProcess, sends one command line that prints two lines, then polls for up to 5 s,
 * idling the main looper, until the output listener has both lines in order.
 */
package com.calvatix.shell;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ShellProcessTest {

    @Test
    public void commandOutputReachesListenerLineByLine() throws Exception {
        List<String> lines = new ArrayList<>();
        ShellProcess shell = new ShellProcess();
        shell.setOutputListener(lines::add);
        // The trailing newline ends the command line, so the shell runs both echo commands.
        shell.sendCommand("echo one; echo two\n");
        long end = System.currentTimeMillis() + 5000;
        while (lines.size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("one", "two"), lines);
        // exit ends the shell, so its process does not outlive the test.
        shell.sendCommand("exit\n");
    }
}
