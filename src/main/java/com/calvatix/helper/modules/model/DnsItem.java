package com.calvatix.helper.modules.model;

import java.util.List;

/**
 * One row of the DNS screen: a provider (or the device default) and its server addresses.
 */
public class DnsItem {
	public String name;
	public boolean isDefault;
	public boolean selected;
	/** The server addresses as strings, primary first. */
	public List hosts;
}
