/*
 * Serializable set of display and status values for one item: title, count, selection, visibility,
 * install and signature flags.
 */
package com.calvatix.helper.bean;

import java.io.Serializable;

public final class StateInfo implements Serializable {

	public String title;
	public int count;
	public boolean selected;
	public boolean enabled;
	public boolean visible;
	public String extra;
	public boolean installed;
	public boolean systemApp;
	public boolean sameSignature;
}
