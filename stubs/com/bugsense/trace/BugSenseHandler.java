/*
 * Stand-in for the BugSense crash-reporting SDK, which can't be had here: it keeps the calls the
 * app makes and sends nothing.
 */
package com.bugsense.trace;

import android.content.Context;

public final class BugSenseHandler {
    private BugSenseHandler() {
    }

    public static void initAndStartSession(Context context, String apiKey) {
    }

    public static void startSession(Context context) {
    }

    public static void closeSession(Context context) {
    }

    public static void useProxy(boolean useProxy) {
    }

    public static void flush(Context context) {
    }

    public static void leaveBreadcrumb(String breadcrumb) {
    }
}
