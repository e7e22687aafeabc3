/*
 * Broadcast receiver tied to the service that refreshes the download-center count when the
 * delete-file-success action from ServiceConstants arrives; any other action is ignored.
 */
package com.calvatix.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvatix.helper.util.service.ServiceConstants;

final class CalvatixServiceReceiver extends BroadcastReceiver
{
    final CalvatixService service;

    CalvatixServiceReceiver(CalvatixService calvatixService)
    {
        service = calvatixService;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if(ServiceConstants.deleteFileSuccessAction.equals(intent.getAction()))
            service.notifyDownloadCenterCount();
    }
}
