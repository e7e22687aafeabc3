/*
 * Base receiver for download and install broadcasts. createIntentFilter builds the filter a caller
 * registers this receiver with, and onReceive picks a branch by comparing the intent's action
 * against the same constants. Only the download-change branch reaches subclass code, through
 * onDownloadChange, and only after enable() has been called on this instance. Download progress,
 * install, uninstall and retry actions are matched regardless of that flag. Every branch runs
 * inside one try block, so an exception is printed rather than thrown out of onReceive.
 */
package com.calvatix.helper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calvatix.helper.storage.StoragePaths;
import com.calvatix.helper.util.service.ServiceConstants;

public abstract class AppInfoActReceiver extends BroadcastReceiver {

    /**
     * Actions are aliased from shared constants so the filter and the dispatch in onReceive
     * compare against identical strings; changing one of these changes both.
     */
    private static final String progressAction = StoragePaths.downloadCenterCountAction;
    private static final String packageTaskAction = ServiceConstants.installStartAction;
    private static final String packageStatusAction = ServiceConstants.normalInstallStartAction;
    private static final String packageChangeAction = ServiceConstants.installSuccessAction;
    private static final String packageErrorAction = ServiceConstants.installFailedAction;
    private static final String DOWNLOAD_RETRY = "com.calvatix.helper.download.retry";

    /**
     * Starts false on each new instance and can only be set, never cleared; while false the
     * change, over and failed download actions are ignored.
     */
    private boolean enabled;

    /**
     * The filter carries actions only and no data scheme, so it matches these broadcasts only when
     * they carry no data URI.
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(progressAction);
        intentFilter.addAction("com.calvatix.helper.download.change");
        intentFilter.addAction("com.calvatix.helper.download.over");
        intentFilter.addAction("com.calvatix.helper.download.failed");
        intentFilter.addAction(packageTaskAction);
        intentFilter.addAction(packageStatusAction);
        intentFilter.addAction(packageChangeAction);
        intentFilter.addAction(packageErrorAction);
        intentFilter.addAction(ServiceConstants.appUninstallAction);
        intentFilter.addAction(DOWNLOAD_RETRY);
        return intentFilter;
    }

    public final void enable()
    {
        enabled = true;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            if(progressAction.equals(intent.getAction()))
            {
                int count = intent.getIntExtra(StoragePaths.downloadCenterCountKey, 0);
            }
            else if(enabled && "com.calvatix.helper.download.change".equals(intent.getAction()))
            {
                // Missing byte-count extras default to 0, and id is null when the uri extra is
                // absent; e.g. extras nowbytes 512 and totalbytes 2048 call onDownloadChange(id,
                // 512, 2048).
                onDownloadChange(intent.getStringExtra("com.calvatix.helper.extra.uri"), intent.getIntExtra("com.calvatix.helper.extra.nowbytes", 0), intent.getIntExtra("com.calvatix.helper.extra.totalbytes", 0));
            }
            else if(enabled && "com.calvatix.helper.download.over".equals(intent.getAction()))
            {
                String id = intent.getStringExtra("com.calvatix.helper.extra.uri");
            }
            else if(enabled && "com.calvatix.helper.download.failed".equals(intent.getAction()))
            {
                String id = intent.getStringExtra("com.calvatix.helper.extra.uri");
                String name = intent.getStringExtra("com.calvatix.helper.extra.name");
                int type = intent.getIntExtra("com.calvatix.helper.extra.failed.type", 0);
            }
            else if(packageTaskAction.equals(intent.getAction()))
            {
                intent.getParcelableExtra(ServiceConstants.installFileInfoKey);
            }
            else if(packageStatusAction.equals(intent.getAction()))
            {
                intent.getParcelableExtra(ServiceConstants.installFileInfoKey);
            }
            else if(packageChangeAction.equals(intent.getAction()))
            {
                intent.getParcelableExtra(ServiceConstants.installFileInfoKey);
            }
            else if(packageErrorAction.equals(intent.getAction()))
            {
                intent.getParcelableExtra(ServiceConstants.installFileInfoKey);
            }
            else if(ServiceConstants.appUninstallAction.equals(intent.getAction()))
            {
                String packageName = intent.getStringExtra(ServiceConstants.appUninstallExtra);
            }
            else if(DOWNLOAD_RETRY.equals(intent.getAction()))
            {
                intent.getParcelableExtra("com.calvatix.helper.download.retry.extra");
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Receives the values read straight from the change broadcast; an exception thrown here is
     * caught and printed by onReceive.
     */
    public abstract void onDownloadChange(String id, int nowBytes, int totalBytes);
}
