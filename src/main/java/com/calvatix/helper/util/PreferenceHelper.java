/*
 * Each accessor reopens the preferences by name, then reads one key or writes one key and commits;
 * nothing is cached between calls.
 */
package com.calvatix.helper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes the default shared preferences (the file AppConfig checks with
 * PreferenceManager.getDefaultSharedPreferences). The file is opened in multi-process mode because
 * the service process reads the same settings, and writes commit synchronously.
 */
public final class PreferenceHelper {

    /**
     * Opening by getDefaultSharedPreferencesName reaches the same file as
     * getDefaultSharedPreferences while allowing the MODE_MULTI_PROCESS flag; the annotation
     * covers that flag's deprecation.
     */
    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(context),
                Context.MODE_MULTI_PROCESS);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        // commit writes to disk before returning, blocking the caller, and returns whether the
        // write succeeded.
        return prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * A missing key reads as 0; getLong likewise gives 0L.
     */
    public static int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static boolean putInt2(Context context, String key, int value) {
        return prefs(context).edit().putInt(key, value).commit();
    }

    /**
     * Delegates to putInt2, so both names write identically.
     */
    public static boolean putInt(Context context, String key, int value) {
        return putInt2(context, key, value);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static boolean putLong(Context context, String key, long value) {
        return prefs(context).edit().putLong(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean putString(Context context, String key, String value) {
        return prefs(context).edit().putString(key, value).commit();
    }
}
