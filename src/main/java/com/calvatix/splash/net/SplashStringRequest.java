/*
 * A StringRequest sent with Volley method 0, which is GET. getParams returns extras, which the
 * only constructor sets to null, so no extra parameters are added.
 */
package com.calvatix.splash.net;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

final class SplashStringRequest extends StringRequest {
    final SplashNetwork network;
    private final Map extras;

    SplashStringRequest(SplashNetwork network, String urlSpec, Response.Listener listener, Response.ErrorListener errorListener) {
        super(0, urlSpec, listener, errorListener);
        this.network = network;
        extras = null;
    }

    @Override
    protected final Map getParams() {
        return extras;
    }

}
