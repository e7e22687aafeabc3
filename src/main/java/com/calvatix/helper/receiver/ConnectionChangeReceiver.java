/*
 * Turns connectivity broadcasts into messages on a caller's Handler. It sends what 2 for each
 * broadcast that finds an active connected network, and what 1 once when the connection is lost
 * after having been up. lastNetworkType remembers whether a connection was last seen, with -1
 * meaning none.
 */
package com.calvatix.helper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.util.Logger;

public class ConnectionChangeReceiver extends BroadcastReceiver{

    private Handler handler;
    private int lastNetworkType = -1;
    private ConnectivityManager connectivityManager;

    /**
     * APPGlobal.instance must already be set when this runs; if the system service lookup gives
     * null, onReceive ignores every broadcast.
     */
    public ConnectionChangeReceiver(Handler handler)
    {
        this.handler = handler;
        connectivityManager = (ConnectivityManager)APPGlobal.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static IntentFilter createIntentFilter()
    {
        return new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    }
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try{
            if(connectivityManager == null)
            {
                return;
            }

            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo != null && networkInfo.isAvailable() && networkInfo.getState() == NetworkInfo.State.CONNECTED)
            {
                Logger.log("connectionchange", "type : " + networkInfo.getTypeName());
                lastNetworkType = networkInfo.getType();
                // Sent on every connected broadcast, including repeats for the same network, so
                // the handler may see several 2 messages in a row.
                Message message = handler.obtainMessage(2);
                message.sendToTarget();
            }
            else
            {
                // Only the first loss after a connection sends what 1; e.g. connected then two
                // disconnected broadcasts give 2, 1 and nothing, and a disconnect before any
                // connection sends nothing.
                if (lastNetworkType != -1) {
                    lastNetworkType = -1;
                    handler.obtainMessage(1).sendToTarget();
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
