/*
 * Receives the result of loading the backup app list for AppBackDetailAct. On load, the list
 * becomes the activity's appList and is handed to the adapter together with the current selection
 * map and mode. On error, a toast explains the failure. Both paths hide the loading view and then
 * call checkEmptyList.
 */
package com.calvatix.helper;

import android.content.Context;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.calvatix.helper.back.BackAppBean;
import com.calvatix.helper.back.BackAppManager;
import com.calvatix.helper.util.toast.Toaster;

import java.util.List;

final class BackLoadCallback implements BackAppManager.BackAppCallback {
    final AppBackDetailAct activity;

    BackLoadCallback(AppBackDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onError(VolleyError error) {
        Context context = activity.getApplicationContext();
        Context appCon = activity.getApplicationContext();
        String msg = "";
        if (error != null && appCon != null) {
            // Maps the Volley error type to a string resource; a server error with status 500
            // formats the code as "500", and one with no network response uses "unknown".
            if (error instanceof com.android.volley.NoConnectionError)
                msg = appCon.getString(R.string.volley_error_no_connect);
            else if (error instanceof TimeoutError)
                msg = appCon.getString(R.string.volley_error_no_over_time);
            else if (error instanceof ParseError)
                msg = appCon.getString(R.string.volley_error_no_parse);
            else {
                NetworkResponse cacheEntry = error.networkResponse;
                if (cacheEntry != null) {
                    msg = appCon.getString(R.string.volley_error_no_server_error_with_code, cacheEntry.statusCode + "");
                } else {
                    msg = appCon.getString(R.string.volley_error_no_server_error_with_code, "unknown");
                }
            }
        }
        // The toast is shown even when error or the context is null, with msg left as initialised.
        Toaster.showShort(context, msg);
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.INVISIBLE);
        }
        activity.checkEmptyList();
    }

    @Override
    public final void onLoaded(List<BackAppBean> list) {
        if (activity.loadingView != null) {
            activity.loadingView.setVisibility(View.INVISIBLE);
        }
        activity.appList = list;
        activity.adapter.setData(list, activity.appMap, activity.backType);
        activity.checkEmptyList();
    }

    @Override
    public void onSuccess() {

    }
}
