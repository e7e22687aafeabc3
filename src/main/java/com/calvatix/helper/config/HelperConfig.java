package com.calvatix.helper.config;

/**
 * Names the helper's modules share.
 */
public final class HelperConfig {
	/** Broadcast after DnsManager has changed the device's DNS servers. */
	public static final String ACTION_DNS_CHANGED = "com.calvatix.helper.action.DNS_CHANGED";
}
