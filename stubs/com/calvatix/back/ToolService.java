package com.calvatix.back;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the service of the com.calvatix.back companion library (not available), which
 * CalvatixService starts with no extras. It keeps no work of its own.
 */
public class ToolService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }
}
