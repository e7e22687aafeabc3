/*
 * Receives the server's JSON array response, rebuilds the manager's shared app list from it, and
 * then starts a check thread on that list. The list is cleared on every response, so entries never
 * pile up across repeated requests.
 */
package com.calvatix.patch;

import android.util.Log;

import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * @description 应用列表响应监听
 * */
final class AppListListener implements Response.Listener {
    final PatchManager manager;

    AppListListener( PatchManager manager ) {
        this.manager = manager;
    }

    @Override
    public final void onResponse( Object listener ) {
        JSONArray jsonArray = (JSONArray)listener;
        
        if( manager.apps != null ) {
            manager.apps.clear();
        }
        // A null or empty array leaves the list cleared, or null if it was never created, and the
        // check thread then returns at once.
        if( jsonArray != null && jsonArray.length() > 0 ) {
            if( manager.apps == null ) {
                manager.apps = new ArrayList();
            }
            for( int i=0; i< jsonArray.length(); i++ ) {
                try {
                    // An element that cannot be read as an object throws here and is skipped, and
                    // the loop goes on with the next index.
                    AppInfo appInfo = AppInfo.fromJson( jsonArray.getJSONObject( i ));
                    if( appInfo != null ) {
                        manager.apps.add( appInfo );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Log.d("Patcher", "tag data back");

        // The thread copies the list in its constructor on this thread, so a later response
        // clearing apps does not change a running check.
        manager.new PatchCheckThread(manager.apps).start();
    }
}
