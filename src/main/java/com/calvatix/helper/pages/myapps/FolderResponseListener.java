/*
 * Receives the server reply to the package query sent by ClassifyTask, parses it as a JSON array
 * of AppBrief entries and stores each one in the shared map under its package name. Both success
 * and error end with notifyAll on the manager's lock, which releases the task waiting there.
 */
package com.calvatix.helper.pages.myapps;

import com.android.volley.VolleyError;
import com.calvatix.helper.http.bean.AppBrief;
import com.calvatix.helper.http.request.VolleyManager;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

final class FolderResponseListener implements VolleyManager.ResponseCallback {

    final MyAppsManager manager;
    final Map appBriefs;

    public FolderResponseListener(MyAppsManager manager, Map appBriefs) {
        this.manager = manager;
        this.appBriefs = appBriefs;
    }

    @Override
    public final void onSuccess(Object obj) {
        String response = (String) obj;
        try {
            JSONArray array = new JSONArray(response);
            List briefs = AppBrief.parseList(array);
            for (Object brief : briefs) {
                AppBrief ab = (AppBrief) brief;
                if (ab != null) {
                    synchronized (manager.lock) {
                        appBriefs.put(ab.packageName, ab);
                    }
                }
            }
        } catch (Exception ex) {
        }
        // This also runs when parsing throws, so a malformed reply still wakes the waiting task,
        // which then sees whatever entries were added, possibly none.
        synchronized (manager.lock) {
            manager.lock.notifyAll();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        synchronized (manager.lock) {
            manager.lock.notifyAll();
        }
    }
}
