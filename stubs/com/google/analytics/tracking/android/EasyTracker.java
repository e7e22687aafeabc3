/*
 * Stand-in for the Google Analytics v3 SDK's tracker, which can't be had here: it sends nothing.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.Map;

public final class EasyTracker {
    private static EasyTracker instance;

    private EasyTracker() {
    }

    public static synchronized EasyTracker getInstance(Context context) {
        if (instance == null) {
            instance = new EasyTracker();
        }
        return instance;
    }

    public void set(String key, String value) {
    }

    public void send(Map<String, String> params) {
    }
}
