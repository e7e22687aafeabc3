package com.calvatix.helper.util.toast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;

/** The float toast that the file manager shows when a drive is mounted or removed. */
@RunWith(RobolectricTestRunner.class)
public class FloatToastTest {
    @Test
    public void aToastShownSoonAfterAnotherStaysItsFullTwoSeconds() throws Exception {
        // A toast made in an earlier test holds that test's window manager.
        Field instance = FloatToast.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowChoreographer.setPaused(true); // the fade would run every frame up to its end
        FloatToast.show("USB drive found");
        idleFor(1000);
        FloatToast.show("USB drive removed");
        idleFor(1500); // 2.5 s after the first toast
        assertNotNull(FloatToast.getInstance().container.getParent());
        idleFor(600);
        assertNull(FloatToast.getInstance().container.getParent());
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
