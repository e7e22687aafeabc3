/*
 * Single shared receiver that, on an install-success broadcast, drops the installed package's name
 * from its pendingApks map.
 */
package com.calvatix.helper.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.util.service.ServiceConstants;

import java.util.HashMap;

public class RaffleReceiver extends BroadcastReceiver{

    /**
     * Created eagerly when the class loads and reachable only through getInstance, since the
     * constructor is private.
     */
    private static volatile RaffleReceiver instance = new RaffleReceiver();

    private HashMap pendingApks = new HashMap();

    public static RaffleReceiver getInstance()
    {
        return instance;
    }
    private RaffleReceiver()
    {

    }

    /**
     * Same string as the install-success action, so a filter registered for this receiver has to
     * include it.
     */
    public static final String raffleAction = ServiceConstants.installSuccessAction;
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if(raffleAction.equals(intent.getAction()))
            {
                ApkFileInfo apkFileInfo = (ApkFileInfo)intent.getParcelableExtra(ServiceConstants.installFileInfoKey);
                // A null extra or a package not in the map leaves the map unchanged; a
                // ClassCastException from a parcelable of another type is caught and printed.
                if(apkFileInfo != null && pendingApks.containsKey(apkFileInfo.packageName))
                {
                    pendingApks.remove(apkFileInfo.packageName);
                }
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
