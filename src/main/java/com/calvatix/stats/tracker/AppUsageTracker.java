/*
 * Counts launches per package in the private app_usage preferences, through one process-wide
 * instance built on the application context.
 */
package com.calvatix.stats.tracker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app launches made from this helper, per package, with the time of the last one.
 */
public final class AppUsageTracker {
    private static AppUsageTracker instance;

    private final SharedPreferences prefs;

    private AppUsageTracker(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("app_usage", Context.MODE_PRIVATE);
    }

    public static synchronized AppUsageTracker getInstance(Context context) {
        if (instance == null) {
            instance = new AppUsageTracker(context);
        }
        return instance;
    }

    /**
     * Each call adds one to the package's count key, starting from 0, and stores the current time
     * under its last key; being synchronized, two calls don't lose an increment.
     */
    public synchronized void recordLaunch(String packageName) {
        prefs.edit()
                .putInt(packageName + ".count", prefs.getInt(packageName + ".count", 0) + 1)
                .putLong(packageName + ".last", System.currentTimeMillis())
                .apply();
    }
}
