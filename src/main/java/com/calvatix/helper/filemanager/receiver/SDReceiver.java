/*
 * Relays this app's custom mount and unmount broadcasts to a single MountCallback. register
 * creates a receiver for those two actions and registers it. Broadcasts that arrive before
 * setListener is called are dropped.
 */
package com.calvatix.helper.filemanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class SDReceiver extends BroadcastReceiver {
    /**
     * Holds one callback only; setListener replaces it, and null turns notification off.
     */
    private MountCallback listener = null;

    public interface MountCallback{
        void onStorageChanged();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //收到挂载或卸载广播，说明当前的存储有变更，通知监听者
        String action = intent.getAction();
        if ("com.calvatix.helper.filemanager.mount".equals(action) || "com.calvatix.helper.filemanager.unmount".equals(action)) {
            Log.i("insert", "======================accept the broadcast");
            if (listener != null) {
                listener.onStorageChanged();
            }
        }
    }

    public static SDReceiver register(Context context) {
        SDReceiver receiver = new SDReceiver();
        IntentFilter mountUpdate = new IntentFilter();
        mountUpdate.addAction("com.calvatix.helper.filemanager.mount");
        mountUpdate.addAction("com.calvatix.helper.filemanager.unmount");
        // The filter declares no data, so intents with these actions that carry a data URI do not
        // match it.
        context.registerReceiver(receiver, mountUpdate);

        return receiver;
    }

    public final void setListener(MountCallback l) {
        this.listener = l;
    }

}
