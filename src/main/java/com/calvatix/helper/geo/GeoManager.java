/*
 * Keeps ApiRequests.defaultGeo current from geo broadcasts. register() subscribes a GeoReceiver to
 * ACTION_REQUEST and seeds the value from the saved preference, and unregister() detaches that
 * same receiver, so register must come first.
 */
package com.calvatix.helper.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.calvatix.helper.http.request.ApiRequests;

public final class GeoManager {

  public Context context;
  private BroadcastReceiver receiver;
  private IntentFilter filter;

  public GeoManager(Context context) {
    this.receiver = new GeoReceiver(this);
    this.context = context;
  }

  public final void register() {
    filter = new IntentFilter();
    filter.addAction(GeoPrefs.ACTION_REQUEST);
    context.registerReceiver(receiver, filter);
    String savedGeo = GeoPrefs.getSavedGeo(context);
    // An empty or missing saved value leaves the existing default untouched.
    if (!TextUtils.isEmpty(savedGeo)) {
      ApiRequests.defaultGeo = savedGeo;
    }
  }

  public final void unregister() {
    context.unregisterReceiver(receiver);
  }
}
