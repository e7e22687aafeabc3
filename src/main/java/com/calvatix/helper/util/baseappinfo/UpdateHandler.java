/*
 * Runs UpdateManager's timed work on the thread whose Looper this handler is bound to. Message 0
 * starts an update request, message 1 refreshes download state and hands the update list to the
 * auto-download manager, and message 3 requests updates at most once per calendar day, rechecking
 * every half hour otherwise.
 */
package com.calvatix.helper.util.baseappinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.calvatix.helper.application.APPGlobal;

import java.text.SimpleDateFormat;
import java.util.Date;

final class UpdateHandler extends Handler
{
    final UpdateManager manager;

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so the
     * UpdateManager that builds this handler must be created on a thread that has one.
     */
    UpdateHandler(UpdateManager manager)
    {
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                Log.d("MarketAppsUpdateManager", "handleMessage request");
                manager.requestUpdateAppsInfo();
                break;
            case 1:
                try {
                    if ((manager.autoDownloadUpdateManager != null)) {
                        for (int i = 0; i < manager.updateList.size(); i++) {
                            // Entries at status 2 keep their old download info, yet the whole
                            // list, including them, is still passed to startAutoDownload.
                            if (((UpdateInformation)manager.updateList.get(i)).status != 2) {
                                UpdateInformation info = (UpdateInformation)manager.updateList.get(i);
                                info.downloadInfo = APPGlobal.instance.getDownloader().getDownloadInfo(info.appInfo.downloadUrl);
                            }
                        }

                        manager.autoDownloadUpdateManager.startAutoDownload(manager.updateList);
                    }
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                } 
            case 3:
                String lastShowDate = manager.context.getSharedPreferences("update_pre", Context.MODE_MULTI_PROCESS).getString("show_date", null);
                Log.d("fortest", "request data last  " + lastShowDate);
                // A missing show_date reads as null, which never equals today's yyyy-MM-dd string,
                // so without a stored date a request is made.
                if (!new SimpleDateFormat("yyyy-MM-dd").format(new Date()).equals(lastShowDate)) {
                    manager.requestUpdateAppsInfo();
                } else {
                    // Removing pending 3 messages first keeps only one recheck queued; 1800000 ms
                    // is 30 minutes.
                    manager.handler.removeMessages(3);
                    manager.handler.sendEmptyMessageDelayed(3, 1800000);
                }
            default:
                break;
        }
    }
}
