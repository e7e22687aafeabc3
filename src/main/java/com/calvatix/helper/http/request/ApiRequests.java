/*
 * Builds Volley string requests for the app's server and puts them on the shared VolleyManager
 * queue. checkUpdate sends a JSON body by POST, while queryAppIds and reportDeviceInfo put their
 * values in the query string and go through get. Each request carries the headers from headers(),
 * and Listener and ErrorListener pass the outcome on to the caller's callback.
 */
package com.calvatix.helper.http.request;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.calvatix.helper.http.HttpConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's server requests. Each answer goes to a VolleyManager.ResponseCallback on the main
 * thread, the body as a String.
 */
public final class ApiRequests {
    /**
     * Base URLs; the query parameters are appended on each call.
     */
    static final String appIdsUrl = "http://app.helper.example/api/app/ids";
    static final String deviceInfoUrl = "http://app.helper.example/api/device/info";

    /** Region sent with the requests; GeoManager and APPGlobal set it from the saved geo. */
    public static String defaultGeo = "CN";

    /** Posts the json app list to url (update check, add, remove, sync). */
    public static void checkUpdate(String url, final String json, VolleyManager.ResponseCallback callback) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Listener(callback), new ErrorListener(callback)) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null json sends the POST with no body.
                    return json == null ? null : json.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Built when Volley asks for the headers, so they carry the HttpConfig values and
                // defaultGeo of that moment, while a query-string geo was fixed when the URL was
                // built.
                return headers();
            }
        };
        VolleyManager.add(request);
    }

    /** Asks the server for the briefs (a JSON array) of the comma-separated packages. */
    public static void queryAppIds(String packages, VolleyManager.ResponseCallback callback) {
        // appendQueryParameter percent-encodes each value, so a list such as a.b,c.d goes out as
        // a.b%2Cc.d.
        String url = Uri.parse(appIdsUrl).buildUpon()
                .appendQueryParameter("packages", packages)
                .appendQueryParameter("geo", defaultGeo).build().toString();
        get(url, callback);
    }

    /** Reports the device's facts; the answer is the server's device report (JSON). */
    public static void reportDeviceInfo(String manufacturer, String model, String androidVersion, String sdk,
                                        String cpu, String type, String cache, String gpu,
                                        String internalStorage, String externalStorage,
                                        VolleyManager.ResponseCallback callback) {
        // Parameter order is fixed: the ten device facts, then geo.
        String url = Uri.parse(deviceInfoUrl).buildUpon()
                .appendQueryParameter("manufacturer", manufacturer)
                .appendQueryParameter("model", model)
                .appendQueryParameter("android", androidVersion)
                .appendQueryParameter("sdk", sdk)
                .appendQueryParameter("cpu", cpu)
                .appendQueryParameter("type", type)
                .appendQueryParameter("cache", cache)
                .appendQueryParameter("gpu", gpu)
                .appendQueryParameter("internal", internalStorage)
                .appendQueryParameter("external", externalStorage)
                .appendQueryParameter("geo", defaultGeo).build().toString();
        get(url, callback);
    }

    private static void get(String url, VolleyManager.ResponseCallback callback) {
        VolleyManager.add(new StringRequest(Request.Method.GET, url, new Listener(callback), new ErrorListener(callback)) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers();
            }
        });
    }

    /**
     * A new map on each call, so no request shares its header map with another; X-Geo repeats the
     * geo that the GET requests also carry as a query parameter.
     */
    static Map<String, String> headers() {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-Device", HttpConfig.device);
        headers.put("X-VersionName", HttpConfig.versionName);
        headers.put("X-VersionCode", HttpConfig.versionCode);
        headers.put("X-Channel", HttpConfig.channel);
        headers.put("X-Geo", defaultGeo);
        return headers;
    }

    static final class Listener implements Response.Listener<String> {
        private final VolleyManager.ResponseCallback callback;

        Listener(VolleyManager.ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResponse(String response) {
            // With a null callback the answer is dropped; ErrorListener does the same for errors.
            if (callback != null) callback.onSuccess(response);
        }
    }

    static final class ErrorListener implements Response.ErrorListener {
        private final VolleyManager.ResponseCallback callback;

        ErrorListener(VolleyManager.ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (callback != null) callback.onError(error);
        }
    }
}
