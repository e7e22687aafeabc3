/*
 * Copies a geo string carried in a broadcast into ApiRequests.defaultGeo, on behalf of the
 * GeoManager that registered this receiver.
 */
package com.calvatix.helper.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calvatix.helper.http.request.ApiRequests;

final class GeoReceiver extends BroadcastReceiver {
  final GeoManager manager;

  GeoReceiver(GeoManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    if (GeoPrefs.ACTION_REQUEST.equals(intent.getAction())) {
      String geo = intent.getStringExtra(GeoPrefs.EXTRA_GEO);
      // A missing or empty extra is ignored, keeping the previous default.
      if (!TextUtils.isEmpty(geo)) {
        ApiRequests.defaultGeo = geo;
      }
    }
  }
}
