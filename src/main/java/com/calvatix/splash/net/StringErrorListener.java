package com.calvatix.splash.net;

import com.android.volley.q;
import com.android.volley.v;
import com.calvatix.splash.net.SplashNetwork.Callback;

final class StringErrorListener implements q.a_2 {
    final SplashNetwork network;
    private final Callback callback;

    StringErrorListener(SplashNetwork network, Callback callback) {
        this.network = network;
        this.callback = callback;
    }

    @Override
    public final void a(v error) {
        if (callback != null) {
            error.getMessage();
        }
    }

}
