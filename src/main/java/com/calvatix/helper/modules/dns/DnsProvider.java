package com.calvatix.helper.modules.dns;

import android.content.Context;

import com.calvatix.helper.modules.model.DnsItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The public DNS providers the DNS screen offers after the device default.
 */
public final class DnsProvider {
	private static DnsProvider instance;

	private DnsProvider() {
	}

	public static synchronized DnsProvider getInstance(Context context) {
		if (instance == null) {
			instance = new DnsProvider();
		}
		return instance;
	}

	/** A new list on each call, so callers may mark the items as they like. */
	public List getDnsList() {
		List list = new ArrayList();
		list.add(item("114DNS", "114.114.114.114", "114.114.115.115"));
		list.add(item("阿里DNS", "223.5.5.5", "223.6.6.6"));
		list.add(item("DNSPod", "119.29.29.29", "182.254.116.116"));
		return list;
	}

	private static DnsItem item(String name, String primary, String secondary) {
		DnsItem item = new DnsItem();
		item.name = name;
		item.hosts = new ArrayList(Arrays.asList(primary, secondary));
		return item;
	}
}
