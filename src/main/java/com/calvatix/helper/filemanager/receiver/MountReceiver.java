/*
 * Forwards storage mount and removal broadcasts to FileManagerService as start commands carrying
 * the mount point path. register builds a priority-1000 filter for the media actions with the file
 * scheme, registers a new receiver with the given context and returns it to the caller.
 */
package com.calvatix.helper.filemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.calvatix.helper.filemanager.service.FileManagerService;
import com.calvatix.helper.util.Logger;

public class MountReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String filePath = null;
        Uri data = intent.getData();
        if (data != null) {
            filePath = data.getPath();
        }
        // Broadcasts with no data URI or no path are dropped before any action is checked.
        if (null == filePath || data == null) {
            return;
        }
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            Logger.log("size", "onReceive: " + action + " mountPoint: " + filePath);
            Intent serviceIntent = new Intent(context.getApplicationContext(), FileManagerService.class);
            serviceIntent.putExtra("start_commond", "commond_new_mount");
            serviceIntent.putExtra("mount_dir", filePath);
            context.getApplicationContext().startService(serviceIntent);
        } else if (Intent.ACTION_MEDIA_REMOVED.equals(action) || Intent.ACTION_MEDIA_BAD_REMOVAL.equals(action) || Intent.ACTION_MEDIA_EJECT.equals(action)) {
            Logger.log("size", "onReceive: " + action + " mountPoint: " + filePath);
            // ACTION_MEDIA_UNMOUNTED is in the filter but matches neither branch, so it reaches
            // onReceive and starts nothing.
            Intent serviceIntent = new Intent(context.getApplicationContext(), FileManagerService.class);
            serviceIntent.putExtra("start_commond", "commond_remove_mount");
            serviceIntent.putExtra("mount_dir", filePath);
            context.getApplicationContext().startService(serviceIntent);
        }
    }

    public static MountReceiver register(Context context) {
        MountReceiver receiver = new MountReceiver();
        IntentFilter mountUpdate = new IntentFilter();
        // Media broadcasts carry a file URI, so the filter needs the "file" scheme to match them;
        // priority 1000 places this receiver early among ordered-broadcast receivers.
        mountUpdate.setPriority(1000);
        mountUpdate.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mountUpdate.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        mountUpdate.addAction(Intent.ACTION_MEDIA_EJECT);
        mountUpdate.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
        mountUpdate.addAction(Intent.ACTION_MEDIA_REMOVED);
        mountUpdate.addDataScheme("file");
        // The caller owns the returned receiver and must unregister it with the same context.
        context.registerReceiver(receiver, mountUpdate);//注册U盘更新监听

        return receiver;
    }
}
