/*
 * Receiver for the traffic monitor screen. It reads the long array extra named speedinfo and
 * passes its first two values to showSpeeds. A null intent, a missing array or an array shorter
 * than two is ignored.
 */
package com.calvatix.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TrafficReceiver extends BroadcastReceiver
{
    final TrafficMonitorAct activity;

    TrafficReceiver(TrafficMonitorAct trafficMonitorAct)
    {
        activity = trafficMonitorAct;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        if(intent != null)
        {
            long speedInfo[] = intent.getLongArrayExtra("speedinfo");
            if(speedInfo != null && speedInfo.length > 1)
                TrafficMonitorAct.showSpeeds(activity, speedInfo[0], speedInfo[1]);
        }
    }
}
