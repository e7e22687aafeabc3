package com.calvatix.helper.network;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.text.TextUtils;

import com.calvatix.helper.config.HelperConfig;
import com.calvatix.helper.modules.model.DnsItem;
import com.calvatix.helper.util.PreferenceHelper;
import com.shell.root.RootShell;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the device's DNS servers and sets them. The system servers are those of the active
 * network (from DHCP); a static choice is set as root with setprop and kept in the preference
 * "dns_static_hosts" (addresses separated by commas). Choosing the device default clears it.
 */
public class DnsManager {
	private static final String PREF_STATIC_HOSTS = "dns_static_hosts";
	private final Context context;
	private List systemDns = new ArrayList();

	public DnsManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/** Reads the active network's DNS servers. */
	public void init() {
		List hosts = new ArrayList();
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Network network = cm.getActiveNetwork();
			LinkProperties lp = network == null ? null : cm.getLinkProperties(network);
			if (lp != null) {
				for (InetAddress address : lp.getDnsServers()) {
					hosts.add(address.getHostAddress());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		systemDns = hosts;
	}

	public List getSystemDns() {
		return systemDns;
	}

	public boolean isStaticDns() {
		return !TextUtils.isEmpty(PreferenceHelper.getString(context, PREF_STATIC_HOSTS, null));
	}

	/** The static servers when one is set, else the system servers. */
	public List getCurrentDns() {
		String stored = PreferenceHelper.getString(context, PREF_STATIC_HOSTS, null);
		if (TextUtils.isEmpty(stored)) {
			return systemDns;
		}
		return new ArrayList(Arrays.asList(stored.split(",")));
	}

	/**
	 * Sets the item's servers (the system servers for the default item) and broadcasts
	 * ACTION_DNS_CHANGED. Returns false when the root shell fails; nothing is changed then.
	 */
	public boolean setDns(DnsItem item) {
		List hosts = item.isDefault ? systemDns : item.hosts;
		if (hosts == null || hosts.isEmpty()) {
			return false;
		}
		StringBuilder script = new StringBuilder();
		for (int i = 0; i < hosts.size(); i++) {
			script.append("setprop net.dns").append(i + 1).append(' ').append(hosts.get(i)).append('\n');
		}
		List previous = getCurrentDns();
		for (int i = hosts.size(); i < previous.size(); i++) {
			script.append("setprop net.dns").append(i + 1).append(" \"\"\n");
		}
		if (!RootShell.getInstance().execute(script.toString()).isSuccess()) {
			return false;
		}
		PreferenceHelper.putString(context, PREF_STATIC_HOSTS, item.isDefault ? null : TextUtils.join(",", hosts));
		context.sendBroadcast(new Intent(HelperConfig.ACTION_DNS_CHANGED));
		return true;
	}
}
