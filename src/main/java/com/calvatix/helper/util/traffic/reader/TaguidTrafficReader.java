package com.calvatix.helper.util.traffic.reader;

import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.util.FileUtils;
import com.calvatix.helper.util.traffic.UidTraffic;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Per-uid totals from /proc/net/xt_qtaguid/stats, summing every untagged line that has the same uid.
 */
public final class TaguidTrafficReader implements TrafficSource {

	/**
	 * Keys are boxed Integer uids and values are UidTraffic.
	 */
	private Map                              stats = new HashMap();

	@Override
	public long getRxBytes(int uid) {
		UidTraffic item = (UidTraffic) stats.get(uid);
		if (item != null) {
			return item.rxBytes;
		}
		return 0;
	}

	@Override
	public long getTxBytes(int uid) {
		UidTraffic item = (UidTraffic) stats.get(uid);
		if (item != null) {
			return item.txBytes;
		}
		return 0;
	}

	@Override
	public void refresh() {
		try {
			// Cleared first, so after a failed read every uid reports 0 rather than stale counts.
			stats.clear();

			List tag = FileUtils.readLines("/proc/net/xt_qtaguid/stats",
					"utf-8");
			if (tag != null && !tag.isEmpty()) {

				Object line = null;
				Iterator it = tag.iterator();
				while (it.hasNext()) {
					line = it.next();
					UidTraffic stat = parseLine((String) line);
					if (stat != null) {
						UidTraffic statsItem = (UidTraffic) stats
								.get(stat.uid);
						// Lines for one uid are added together. For example, rx 100 and rx 50 give
						// rx 150.
						if (statsItem != null) {
							if (stat != null) {
								statsItem.rxBytes += stat.rxBytes;
								statsItem.txBytes += stat.txBytes;
							}
						} else {
							stats.put(stat.uid, stat);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static UidTraffic parseLine(String line) {
		UidTraffic stat = null;
		try {
			if (!TextUtils.isEmpty(line)) {
				// idx | iface| acct_tag_hex| uid_tag_int| cnt_set| rx_bytes|
				// rx_packets| tx_bytes| tx_packets| rx_tcp_bytes|
				// rx_tcp_packets| rx_udp_bytes| rx_udp_packets|
				// rx_other_bytes| rx_other_packets| tx_tcp_bytes|
				// tx_tcp_packets| tx_udp_bytes| tx_udp_packets| tx_other_bytes|
				// tx_other_packets
				// 4 3g  0xFFFFFFFF00000000  0  0  199980  1324  616289  5694
				// 143339      743     46640   232 13330   184   112610   916
				// 0      0
				stat = new UidTraffic();
				// Split on whitespace, index 3 is the uid, 5 is rx_bytes and 7 is tx_bytes. The
				// header line fails parseInt and yields null.
				String []params = line.split("\\s+");
				stat.uid = Integer.parseInt(params[3]);
				stat.rxBytes = Long.parseLong(params[5]);
				stat.txBytes = Long.parseLong(params[7]);
				// Tagged lines repeat bytes already counted in the untagged (0x0) lines.
				if (!"0x0".equals(params[2])) {
					stat = null;
				}
			}
		} catch (Exception e) {
			stat = null;
		}
		return stat;
	}

	public static boolean isSupported() {
		boolean isSupport = false;
		try {
			TaguidTrafficReader reader = new TaguidTrafficReader();
			reader.refresh();

			// Needs more than one parsed uid. A file with a single uid counts as unsupported.
			if (reader.stats != null && reader.stats.size() > 1) {
				isSupport = true;
			}
		} catch (Exception e) {
			isSupport = false;
		}
		Log.e("test", "TrafficTaguidReader  isSupport  " + isSupport);
		return isSupport;
	}
}
