package com.calvatix.splash.net;

import com.android.volley.q;
import com.android.volley.toolbox.t;

import java.util.Map;

final class SplashStringRequest extends t {
    final SplashNetwork network;
    private final Map extras;

    SplashStringRequest(SplashNetwork network, String urlSpec, q.b_2 listener, q.a_2 errorListener) {
        super(0, urlSpec, listener, errorListener);
        this.network = network;
        extras = null;
    }

    @Override
    protected final Map k() {
        return extras;
    }

}
