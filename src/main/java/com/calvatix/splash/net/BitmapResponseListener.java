/*
 * Success listener for image requests: it casts the response to a Bitmap and passes it to the
 * caller's callback, ignoring a null callback.
 */
package com.calvatix.splash.net;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.calvatix.splash.net.SplashNetwork.Callback;

final class BitmapResponseListener implements Response.Listener {
    final SplashNetwork network;
    private final Callback callback;

    BitmapResponseListener(SplashNetwork network, Callback callback) {
        this.network = network;
        this.callback = callback;
    }
    
    @Override
    public final void onResponse(Object response) {
        // The cast holds because this listener is attached only to the ImageRequest built in
        // SplashNetwork.requestImage, which delivers Bitmaps.
        Bitmap bm = (Bitmap) response;
        if (callback != null) {
            callback.onResult(bm);
        }
    }

}
