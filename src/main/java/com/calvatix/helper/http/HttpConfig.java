/*
 * Caches device, version and channel strings in static fields that NetImageLoader sends as request
 * headers, so init must run first or the headers go out empty.
 */
package com.calvatix.helper.http;

import android.content.Context;

import com.calvatix.helper.util.ChannelInfo;
import com.calvatix.helper.util.MiscUtils;

public final class HttpConfig {
  public static String device = "";
  public static String versionName = "";
  public static String versionCode = "";
  public static String channel = "";

  public static void init(Context ctx) {
    // Each null result becomes an empty string; if a step throws, fields already set keep their
    // new values and later ones keep their old ones.
    try {
      device = MiscUtils.getDeviceModel();
      if (device == null) device = "";

      versionName = MiscUtils.getVersionName(ctx);
      if (versionName == null) versionName = "";

      versionCode = MiscUtils.getVersionCode(ctx) + "";

      ChannelInfo.init(ctx);
      channel = ChannelInfo.safeChannel;
      if (channel == null) channel = "";
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
