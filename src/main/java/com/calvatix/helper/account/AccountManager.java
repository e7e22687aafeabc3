package com.calvatix.helper.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.calvatix.helper.R;
import com.calvatix.helper.util.toast.Toaster;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Client of the account server. Keeps the session (token and the user's details) in the
 * "calvatix_account" preferences, so a login outlives the process. Every answer of the server is
 * a JSON object whose "code" is 0 on success, with "msg" telling the failure otherwise. Results
 * reach the listeners on the main thread.
 */
public final class AccountManager {

    static final String SERVER = "http://account.calvatix.example/account/";

    private static final String PREFS = "calvatix_account";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_NAME = "name";
    private static final String KEY_ICON = "icon";
    private static final String KEY_LOGIN_TYPE = "login_type";

    private static AccountManager instance;

    private final Context context;
    private final SharedPreferences prefs;
    private RequestQueue queue;

    private AccountManager(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized AccountManager getInstance(Context context) {
        // A client belongs to one application context; another one (as in each test) gets its own.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken());
    }

    /** The session token, or null when logged out. Sent with every account and backup request. */
    public String getToken() {
        return prefs.getString(KEY_TOKEN, null);
    }

    /** Signs in with a name and password typed on this device. */
    public void login(String name, String pass, String deviceId, final LoginListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        params.put("password", pass);
        params.put("device_id", deviceId);
        post("login", params, new Result() {
            @Override
            void onAnswer(JSONObject answer) {
                saveSession(answer);
                listener.onSuccess();
            }

            @Override
            void onFailed(int code, String message) {
                listener.onFailure(code, message);
            }
        });
    }

    /**
     * Signs in with the authorisation code of a login made elsewhere (the QR code page). Its caller
     * is a broadcast receiver with no screen, so a failure is shown as a toast.
     */
    public void login(String authcode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("authcode", authcode);
        post("authcode", params, new Result() {
            @Override
            void onAnswer(JSONObject answer) {
                saveSession(answer);
            }

            @Override
            void onFailed(int code, String message) {
                Toaster.showShort(context, message);
            }
        });
    }

    /** Asks for the address of the QR code page through which this device is authorised. */
    public void authorize(String deviceId, final OAuthListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("device_id", deviceId);
        get("oauth", params, new Result() {
            @Override
            void onAnswer(JSONObject answer) {
                String url = answer.optString("url");
                if (TextUtils.isEmpty(url)) {
                    listener.onFailure(-1, context.getString(R.string.get_wx_code_error));
                } else {
                    listener.onQrUrl(url);
                }
            }

            @Override
            void onFailed(int code, String message) {
                listener.onFailure(code, context.getString(R.string.get_wx_code_error));
            }
        });
    }

    /**
     * Reads the signed-in user's details from the server; does nothing when logged out. A session
     * the server no longer knows is cleared. Failures are told only to a LoginListener.
     */
    public void fetchUserInfo(final UserInfoListener listener) {
        if (!isLoggedIn()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        get("userinfo", params, new Result() {
            @Override
            void onAnswer(JSONObject answer) {
                saveUser(answer);
                listener.onUserInfo(getUserInfo());
            }

            @Override
            void onFailed(int code, String message) {
                if (code > 0) {
                    // The server answered but refused the token: the session has expired.
                    clearLocalSession();
                    message = context.getString(R.string.calvatix_account_login_lose_efficacy);
                }
                if (listener instanceof LoginListener) {
                    ((LoginListener) listener).onFailure(code, message);
                }
            }
        });
    }

    /** The user's details as last stored, or null when logged out. */
    public UserInfo getUserInfo() {
        if (!isLoggedIn()) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.name = prefs.getString(KEY_NAME, "");
        info.iconUrl = prefs.getString(KEY_ICON, "");
        info.loginType = prefs.getString(KEY_LOGIN_TYPE, "");
        return info;
    }

    public void logout() {
        clearSession();
    }

    /** Ends the session on the server and forgets it here at once. */
    public void clearSession() {
        String token = getToken();
        clearLocalSession();
        if (!TextUtils.isEmpty(token)) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", token);
            post("logout", params, null);
        }
    }

    /** Tells the account server that the user downloaded the app with this id. */
    public void recordDownload(String appId) {
        if (!isLoggedIn()) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", getToken());
        params.put("app_id", appId);
        post("download", params, null);
    }

    private void saveSession(JSONObject answer) {
        prefs.edit().putString(KEY_TOKEN, answer.optString("token")).commit();
        saveUser(answer);
    }

    private void saveUser(JSONObject answer) {
        prefs.edit().putString(KEY_NAME, answer.optString("name"))
                .putString(KEY_ICON, answer.optString("icon"))
                .putString(KEY_LOGIN_TYPE, answer.optString("login_type")).commit();
    }

    private void clearLocalSession() {
        prefs.edit().clear().commit();
    }

    private synchronized RequestQueue getQueue() {
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
        return queue;
    }

    private void get(String path, Map<String, String> params, Result result) {
        StringBuilder url = new StringBuilder(SERVER).append(path);
        char sep = '?';
        for (Map.Entry<String, String> e : params.entrySet()) {
            url.append(sep).append(e.getKey()).append('=')
                    .append(android.net.Uri.encode(e.getValue() == null ? "" : e.getValue()));
            sep = '&';
        }
        send(Request.Method.GET, url.toString(), null, result);
    }

    private void post(String path, Map<String, String> params, Result result) {
        send(Request.Method.POST, SERVER + path, params, result);
    }

    private void send(int method, String url, final Map<String, String> params, final Result result) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                if (result != null) {
                    result.deliver(body);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (result != null) {
                    result.fail(error);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setShouldCache(false);
        getQueue().add(request);
    }

    /** Turns the server's answer into onAnswer (code 0) or onFailed. */
    abstract class Result {
        abstract void onAnswer(JSONObject answer);

        abstract void onFailed(int code, String message);

        final void deliver(String body) {
            JSONObject answer;
            try {
                answer = new JSONObject(body);
            } catch (Exception e) {
                onFailed(-1, context.getString(R.string.request_error));
                return;
            }
            int code = answer.optInt("code", -1);
            if (code == 0) {
                onAnswer(answer);
            } else {
                onFailed(code, answer.optString("msg", context.getString(R.string.request_error)));
            }
        }

        final void fail(VolleyError error) {
            if (error instanceof TimeoutError) {
                onFailed(-1, context.getString(R.string.login_network_connect_timeout));
            } else if (error instanceof NoConnectionError) {
                onFailed(-1, context.getString(R.string.login_network_connect_error));
            } else {
                // Transport failures carry -1, so a positive code always comes from the server.
                onFailed(-1, context.getString(R.string.request_error));
            }
        }
    }
}
