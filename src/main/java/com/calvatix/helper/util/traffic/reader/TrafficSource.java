/*
 * Per-uid received and sent byte counts, with refresh reloading cached data.
 */
package com.calvatix.helper.util.traffic.reader;

public interface TrafficSource {

	public long getRxBytes(int uid);

	public long getTxBytes(int uid);

	public void refresh();
}
