package com.calvatix.splash.net;

import com.android.volley.q;
import com.calvatix.splash.net.SplashNetwork.Callback;

final class StringResponseListener implements q.b_2 {
    private final Callback callback;
    final SplashNetwork network;

    StringResponseListener(SplashNetwork network, Callback callback) {
        this.network = network;
        this.callback = callback;
    }
    
    @Override
    public final void a(Object response) {
        String key = (String) response;
        if (callback != null) {
            callback.onResult(key);
        }
    }
    
}
