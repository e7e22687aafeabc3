/*
 * Reads and writes string settings through the app's settings content provider, with the key in
 * the _key column and the text in _value. Int access is built on top by converting to and from
 * decimal strings. Each call logs its elapsed time under the Settings tag.
 */
package com.calvatix.helper.settings;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

public final class SettingsProvider {

    /**
     * Returns 0 when the key is missing, the context is null, or the stored text is not an int;
     * for example, "12" gives 12 but "12a" gives 0.
     */
    public static int getInt(Context context, String key) {
        String value = getString(context, key, null);
        int ret = 0;
        if (value != null) {
            try {
                ret = Integer.parseInt(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public static boolean putInt(Context context, String key, int value) {
        return putString(context, key, String.valueOf(value));
    }

    /**
     * Returns the first matching row's value, or defValue when no row matches, the context is
     * null, or the query throws.
     */
    public static String getString(Context context, String key, String defValue) {
        long start = SystemClock.uptimeMillis();
        if (context != null) {
            try {
                Cursor clr;
                clr = context.getContentResolver().query(Uri.parse("content://com.calvatix.helper.provider/settings"), new String[]{"_value"}, "_key = ? ", new String[]{key}, null);
                if (clr != null) {
                    if (clr != null && clr.getCount() > 0 && clr.moveToNext()) {
                        defValue = clr.getString(0);
                    }
                    clr.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d("Settings", new StringBuilder().append("query time ").append(SystemClock.uptimeMillis() - start).toString());
        return defValue;
    }

    /**
     * Uses update only, with no selection arguments, so the provider decides which rows change.
     * True means at least one row was reported changed; a null context, zero rows or an exception
     * give false.
     */
    public static boolean putString(Context context, String key, String value) {
        boolean ret = false;
        try {
            long start = SystemClock.uptimeMillis();
            if (context != null) {
                ContentResolver cr = context.getContentResolver();
                Uri uri = Uri.parse("content://com.calvatix.helper.provider/settings");
                ContentValues cv = new ContentValues();
                cv.put("_key", key);
                cv.put("_value", value);
                int result = cr.update(uri, cv, null, null);
                Log.d("Settings", new StringBuilder().append("put time ").append(SystemClock.uptimeMillis() - start).toString());
                if (result > 0)
                    ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
