package com.calvatix.helper.application;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.calvatix.helper.ICalvatixService;

/**
 * Mirrors the bound service's state into APPGlobal and passes it on to focusMonitor when one exists.
 */
final class AppServiceConnection implements ServiceConnection {
    final APPGlobal app;

    AppServiceConnection(APPGlobal app) {
        this.app = app;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Log.d("MyApplication", "onServiceDisconnected");
        app.calvatixService = null;
        // Clearing serviceIntent lets bindCalvatixService bind again.
        app.serviceIntent = null;
        if (app.focusMonitor != null)
            app.focusMonitor.bindService(null);
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        app.calvatixService = ICalvatixService.Stub.asInterface(binder);
        if (app.focusMonitor != null)
            app.focusMonitor.bindService(app.calvatixService);
        try {
            if (app.calvatixService != null) {
                // An empty pid array throws here; the exception is caught and floatWindowMode keeps
                // its previous value.
                APPGlobal.floatWindowMode = app.calvatixService.getPids()[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("MyApplication", "onServiceConnected");
    }
}
