/*
 * Error listener attached to each image request. On failure it reads the error message and calls
 * nothing, so SplashImageListener is reached only on success.
 */
package com.calvatix.splash.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.calvatix.splash.net.SplashNetwork.Callback;

final class BitmapErrorListener implements Response.ErrorListener {
    final SplashNetwork network;
    private final Callback callback;
    
    BitmapErrorListener(SplashNetwork network, Callback callback) {
        this.network = network;
        this.callback = callback;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        if (callback != null) {
            error.getMessage();
        }
    }

}
