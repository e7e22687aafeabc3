/*
 * Stand-in for the Bugly crash-report SDK, named as the app's code names it (a_2 is the report
 * entry point, a_2.b_2 its settings); the SDK can't be had here, and this sends nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public final class a_2 {
    private a_2() {
    }

    /** Starts crash reporting for the app id with the given settings. */
    public static void a(Context context, String appId, b_2 settings) {
    }

    /** The report settings. */
    public static final class b_2 {
        public b_2(Context context) {
        }

        /** Sets the channel. */
        public b_2 a(String channel) {
            return this;
        }

        /** Ends the settings. */
        public b_2 a() {
            return this;
        }
    }
}
