/*
 * Stores the bound service's ICalvatixService proxy in the list activity on connect; a disconnect
 * leaves activity.service as it was.
 */
package com.calvatix.helper.filemanager;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.calvatix.helper.ICalvatixService;

final class ListServiceConnection implements ServiceConnection {
    final FileManagerListAct activity;

    ListServiceConnection (FileManagerListAct act) {
        activity = act;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.service = ICalvatixService.Stub.asInterface(service);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
