/*
 * Success listener for string requests: it casts the Volley response to a String and forwards it
 * to the callback, skipping a null callback. SplashListListener then parses that string as a JSON
 * array.
 */
package com.calvatix.splash.net;

import com.android.volley.Response;
import com.calvatix.splash.net.SplashNetwork.Callback;

final class StringResponseListener implements Response.Listener {
    private final Callback callback;
    final SplashNetwork network;

    StringResponseListener(SplashNetwork network, Callback callback) {
        this.network = network;
        this.callback = callback;
    }
    
    @Override
    public final void onResponse(Object response) {
        String key = (String) response;
        if (callback != null) {
            callback.onResult(key);
        }
    }
    
}
