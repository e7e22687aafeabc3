/*
 * Talks to the backup server through one lazily made Volley queue: the two load methods GET the
 * account's list, while add and delete POST a JSON body carrying the token, and all four go
 * through send. send checks the answer's code first and hands only a successful answer to the
 * Answer each method supplies, which turns it into the callback's onLoaded or onSuccess. readList
 * is the one parser of the server's list, shared by both loads. The session token is read from
 * AccountManager anew for each request, so a login or logout takes effect on the next call.
 */
package com.calvatix.helper.back;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.calvatix.helper.account.AccountManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Client of the backup server, which keeps a list of apps for each account (the session token of
 * AccountManager names the account). Every answer is a JSON object whose "code" is 0 on success;
 * another code comes back to the callback as a ServerError with that code as status. Callbacks run
 * on the main thread.
 */
public final class BackAppManager {

    static final String SERVER = "http://backup.calvatix.example/backup/";

    private static BackAppManager instance;

    private final Context context;
    /**
     * Created on the first request by getQueue and shared by every later request of this client.
     */
    private RequestQueue queue;

    private BackAppManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized BackAppManager getInstance(Context context) {
        // A client belongs to one application context; another one (as in each test) gets its own.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new BackAppManager(context);
        }
        return instance;
    }

    /**
     * The load methods answer with onLoaded, add and delete with onSuccess; a failure of
     * transport, server code or parsing arrives as onError instead.
     */
    public interface BackAppCallback {
        void onError(VolleyError error);

        void onLoaded(List<BackAppBean> list);

        void onSuccess();
    }

    /** The installed user apps, each marked backedUp when the account's list holds it. */
    public void loadAvailableApps(final BackAppCallback callback) {
        // The installed apps are read only after the backup list arrives, so if the list request
        // fails, onLoaded is never called and the device is not scanned.
        send(Request.Method.GET, listUrl(), null, callback, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                Set<String> backed = new HashSet<String>();
                for (BackAppBean bean : readList(answer)) {
                    backed.add(bean.packageName);
                }
                PackageManager pm = context.getPackageManager();
                List<BackAppBean> apps = new ArrayList<BackAppBean>();
                for (PackageInfo info : pm.getInstalledPackages(0)) {
                    ApplicationInfo ai = info.applicationInfo;
                    // Skips packages without application info, system apps and this app itself,
                    // leaving only apps the user installed.
                    if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                            || context.getPackageName().equals(info.packageName)) {
                        continue;
                    }
                    BackAppBean bean = new BackAppBean();
                    bean.packageName = info.packageName;
                    bean.title = String.valueOf(ai.loadLabel(pm));
                    bean.versionCode = info.versionCode;
                    bean.versionName = info.versionName;
                    bean.applicationInfo = ai;
                    // Matched by package name alone, so a backed-up entry with a different version
                    // still marks the installed app as backed up.
                    bean.backedUp = backed.contains(info.packageName);
                    apps.add(bean);
                }
                callback.onLoaded(apps);
            }
        });
    }

    /** The account's backup list, each entry marked installed when the package is on the device. */
    public void loadBackupList(final BackAppCallback callback) {
        send(Request.Method.GET, listUrl(), null, callback, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                List<BackAppBean> apps = readList(answer);
                PackageManager pm = context.getPackageManager();
                for (BackAppBean bean : apps) {
                    try {
                        // The lookup serves only as a presence test: it throws
                        // NameNotFoundException for a package that is not installed.
                        pm.getPackageInfo(bean.packageName, 0);
                        bean.installed = true;
                    } catch (PackageManager.NameNotFoundException e) {
                        bean.installed = false;
                    }
                }
                callback.onLoaded(apps);
            }
        });
    }

    /** Adds the apps to the account's backup list. */
    public void addApps(final BackAppCallback callback, List<BackAppBean> list) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", AccountManager.getInstance(context).getToken());
            JSONArray apps = new JSONArray();
            for (BackAppBean bean : list) {
                JSONObject app = new JSONObject();
                app.put("package_name", bean.packageName);
                app.put("title", bean.title);
                app.put("version_code", bean.versionCode);
                app.put("version_name", bean.versionName);
                apps.put(app);
            }
            body.put("apps", apps);
        } catch (JSONException e) {
            // This error reaches the callback on the calling thread, before any request is made,
            // unlike the errors delivered through send.
            callback.onError(new ParseError(e));
            return;
        }
        // Nothing in the answer beyond its code is read.
        send(Request.Method.POST, SERVER + "add", body, callback, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                callback.onSuccess();
            }
        });
    }

    /** Removes the apps from the account's backup list. */
    public void deleteApps(final BackAppCallback callback, List<BackAppBean> list) {
        JSONObject body = new JSONObject();
        try {
            body.put("token", AccountManager.getInstance(context).getToken());
            JSONArray packages = new JSONArray();
            for (BackAppBean bean : list) {
                // Only package names are sent, so the server must find each entry by its package.
                packages.put(bean.packageName);
            }
            body.put("packages", packages);
        } catch (JSONException e) {
            callback.onError(new ParseError(e));
            return;
        }
        send(Request.Method.POST, SERVER + "delete", body, callback, new Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                callback.onSuccess();
            }
        });
    }

    private String listUrl() {
        String token = AccountManager.getInstance(context).getToken();
        // A missing token is sent as an empty value rather than the text null; Uri.encode escapes
        // the token, so a token "a b" goes out as a%20b.
        return SERVER + "list?token=" + Uri.encode(token == null ? "" : token);
    }

    private static List<BackAppBean> readList(JSONObject answer) throws JSONException {
        List<BackAppBean> list = new ArrayList<BackAppBean>();
        // A missing or non-array apps member yields an empty list rather than an error.
        JSONArray apps = answer.optJSONArray("apps");
        for (int i = 0; apps != null && i < apps.length(); i++) {
            JSONObject app = apps.getJSONObject(i);
            BackAppBean bean = new BackAppBean();
            // An entry without package_name throws here, which discards the whole list and reaches
            // the callback as a ParseError through send.
            bean.packageName = app.getString("package_name");
            // The title falls back to the package name; the other members default to empty strings
            // or 0.
            bean.title = app.optString("title", bean.packageName);
            bean.iconUrl = app.optString("icon_url");
            bean.downloadUrl = app.optString("download_url");
            bean.versionCode = app.optInt("version_code");
            bean.versionName = app.optString("version_name");
            bean.sourceDir = app.optString("app_id");
            // Every entry read here comes from the backup list, so it is marked backed up.
            bean.backedUp = true;
            list.add(bean);
        }
        return list;
    }

    private synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        return queue;
    }

    /**
     * Lets each method's handler throw JSONException, which send catches in one place.
     */
    private interface Answer {
        void onAnswer(JSONObject answer) throws JSONException;
    }

    private void send(int method, String url, JSONObject body, final BackAppCallback callback,
            final Answer answer) {
        JsonObjectRequest request = new JsonObjectRequest(method, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A missing code reads as -1 and counts as failure, so only an explicit 0
                        // reaches the Answer.
                        int code = response.optInt("code", -1);
                        if (code != 0) {
                            // The server's code becomes the status code, with no headers or body;
                            // a code of 3 gives networkResponse.statusCode 3.
                            callback.onError(new ServerError(
                                    new NetworkResponse(code, null, null, false)));
                            return;
                        }
                        try {
                            answer.onAnswer(response);
                        } catch (JSONException e) {
                            callback.onError(new ParseError(e));
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Transport and HTTP errors pass through unchanged.
                        callback.onError(error);
                    }
                });
        // With caching off, a list read never comes from an earlier stored response.
        request.setShouldCache(false);
        getQueue().add(request);
    }
}
