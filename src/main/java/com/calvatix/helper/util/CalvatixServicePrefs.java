/*
 * Reads booleans from the app-private "calvatix_service" preferences file; both methods lock on
 * the class, so calls from different threads run one at a time.
 */
package com.calvatix.helper.util;

import android.content.Context;
import android.content.SharedPreferences;

@Deprecated
public final class CalvatixServicePrefs {
    public synchronized static boolean getPrefBoolean(Context context, String key, boolean defaultValue) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    public synchronized static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("calvatix_service", Context.MODE_PRIVATE);
    }
}
