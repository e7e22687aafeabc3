package com.calvatix.helper.http.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.calvatix.helper.application.APPGlobal;

/**
 * Holds the app's one Volley request queue.
 */
public final class VolleyManager {

    /** Answer of a request: onSuccess gets the response body (a String). */
    public interface ResponseCallback {
        void onSuccess(Object response);

        void onError(VolleyError error);
    }

    private static RequestQueue queue;
    private static Context appContext;

    /** The queue of the current application object; another application object gets a new queue. */
    public static synchronized RequestQueue getQueue(Context context) {
        if (queue == null || appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            queue = Volley.newRequestQueue(appContext);
        }
        return queue;
    }

    public static void add(Request request) {
        getQueue(APPGlobal.instance).add(request);
    }
}
