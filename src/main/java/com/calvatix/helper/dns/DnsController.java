package com.calvatix.helper.dns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import com.calvatix.helper.util.Logger;

import java.net.InetAddress;
import java.util.List;

/**
 * The service's DNS tool: reads which DNS servers the active network uses. The error code is 0
 * when at least one is set, 1 when the network has none and 2 when there is no active network.
 */
public final class DnsController {
    private final Context context;
    private int errorCode = 2;
    private boolean notify;

    public DnsController(Context context) {
        this.context = context;
    }

    public final void initTool() {
        reload();
    }

    public final synchronized void reload() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            LinkProperties lp = network != null ? cm.getLinkProperties(network) : null;
            if (lp == null) {
                errorCode = 2;
            } else {
                List<InetAddress> servers = lp.getDnsServers();
                errorCode = servers != null && !servers.isEmpty() ? 0 : 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = 2;
        }
        if (notify) {
            Logger.d("dns", "dns state " + errorCode);
        }
    }

    public final int getErrorCode() {
        return errorCode;
    }

    public final void setNotify(boolean notify) {
        this.notify = notify;
    }
}
