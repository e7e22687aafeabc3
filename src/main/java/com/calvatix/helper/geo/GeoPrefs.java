/*
 * Holds the broadcast action and extra names shared by the sender and GeoReceiver, and reads the
 * saved geo string from a multi-process preferences file.
 */
package com.calvatix.helper.geo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public final class GeoPrefs {
  private static final String GEO_SP_NAME = "calvatix_geo_sp";
  private static final String GEO_SP_KEY = "calvatix_geo";

  public static final String ACTION_REQUEST = "com.calvatix.helper.geo.action";
  public static final String EXTRA_GEO = "com.calvatix.helper.geo.extra";

  /**
   * Returns null when the context is null or no value is stored under the key.
   */
  public static final String getSavedGeo(Context context) {
    String geo = null;
    if (context != null) {
      SharedPreferences geoSp = context.getSharedPreferences(GEO_SP_NAME,
          Activity.MODE_MULTI_PROCESS);
      geo = geoSp.getString(GEO_SP_KEY, null);
    }
    return geo;
  }
}
