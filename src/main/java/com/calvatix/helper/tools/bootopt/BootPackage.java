/*
 * Holds one package's boot receivers, mapping each receiver class name to whether it is enabled,
 * together with the application flags used to tell system apps apart. setAllEnabled changes only
 * this in-memory map.
 */
package com.calvatix.helper.tools.bootopt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BootPackage {

	public final String packageName;
	public final String label;
	/**
	 * A receiver added twice keeps the last enabled value given.
	 */
	private Map receivers;// <String, Boolean>
	private int flags;

	public BootPackage(String packageName, String label, int flags) {
		this.packageName = packageName;
		this.label = label;
		this.flags = flags;
		
		receivers = new HashMap();
	}

	public final void addReceiver(String receiver, boolean enabled) {
		// Null or empty receiver names are dropped.
		if (receiver != null && receiver.length() > 0) {
			receivers.put(receiver, enabled);
		}
	}

	public final boolean isSystemApp() {
		// Bit 1 is ApplicationInfo.FLAG_SYSTEM.
		return (flags & 1) == 1;
	}

	@SuppressWarnings("unchecked")
	public final List getReceivers(boolean enabled) {
		List<String> result = new ArrayList<String>();
		for (String r : (Set<String>) receivers.keySet()) {
			boolean e = (Boolean) receivers.get(r);
			// The test passes when e equals enabled: with enabled true and e true it gives
			// false^true, which is true, while e false gives false^false, which is false.
			if (!enabled ^ e)
				result.add(r);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public final void setAllEnabled(boolean enabled) {
		for (String r : (Set<String>) receivers.keySet()) {
			boolean e = (Boolean) receivers.get(r);
			// Only entries whose state differs are rewritten.
			if (e ^ enabled)
				receivers.put(r, enabled);
		}
	}
	
	public final boolean hasEnabledReceiver() {
		// With no receivers, this returns false.
		return receivers.containsValue(Boolean.TRUE);
	}
}
