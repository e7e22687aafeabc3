package com.calvatix.splash.net;

import android.graphics.Bitmap;

import com.android.volley.q;
import com.calvatix.splash.net.SplashNetwork.Callback;

final class BitmapResponseListener implements q.b_2 {
    final SplashNetwork network;
    private final Callback callback;

    BitmapResponseListener(SplashNetwork network, Callback callback) {
        this.network = network;
        this.callback = callback;
    }
    
    @Override
    public final void a(Object response) {
        Bitmap bm = (Bitmap) response;
        if (callback != null) {
            callback.onResult(bm);
        }
    }

}
