/*
 * Reads per-uid byte counts straight from android.net.TrafficStats on each call, so refresh has
 * nothing to reload.
 */
package com.calvatix.helper.util.traffic.reader;

import android.net.TrafficStats;
import android.util.Log;

public final class TrafficStatsReader implements TrafficSource {

	@Override
	public long getRxBytes(int uid) {
		return TrafficStats.getUidRxBytes(uid);
	}

	@Override
	public long getTxBytes(int uid) {
		return TrafficStats.getUidTxBytes(uid);
	}

	@Override
	public void refresh() {
	}

	/**
	 * Supported only when uid 1000 reports positive received and sent bytes; TrafficStats returns
	 * -1 (UNSUPPORTED) when it cannot count.
	 */
	public static boolean isSupported() {
		boolean isSupport = false;
		try {
			if (TrafficStats.getUidRxBytes(1000) > 0
					&& TrafficStats.getUidTxBytes(1000) > 0) {
				isSupport = true;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		Log.e("test", "TrafficSystemReader  isSupport  " + isSupport);
		return isSupport;
	}
}
