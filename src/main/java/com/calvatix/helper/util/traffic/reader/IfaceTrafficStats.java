/*
 * Reports device-wide received and sent byte totals from a source chosen once, when the singleton
 * is built. It uses TrafficStats when both of its totals are positive, and otherwise sums parsed
 * from /proc/net/xt_qtaguid/iface_stat_fmt when that file is readable. In file mode,
 * updateCounters must run before the getters, which return only the last parsed sums.
 */
package com.calvatix.helper.util.traffic.reader;

import android.net.TrafficStats;

import com.calvatix.helper.util.FileUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class IfaceTrafficStats {

    private static IfaceTrafficStats instance;

    private long[] counters;
    /**
     * -1 means no source was found, and both getters then return 0.
     */
    private int mode = -1;

    private IfaceTrafficStats() {
        if (TrafficStats.getTotalRxBytes() > 0 && TrafficStats.getTotalTxBytes() > 0) {
            mode = 0;
        } else {
            File file = new File("/proc/net/xt_qtaguid/iface_stat_fmt");
            if (file.exists() && file.canRead()) {
                mode = 1;
                counters = new long[2];
            } else {
                mode = -1;
            }
        }
    }

    public static IfaceTrafficStats getInstance() {
        if (instance == null) {
            synchronized (IfaceTrafficStats.class) {
                instance = new IfaceTrafficStats();
            }
        }

        return instance;
    }

    public final void updateCounters() {
        if (mode == 1) {
            if (counters == null) {
                counters = new long[2];
            }
            // Cleared on every call, so the counters hold only this read's totals, not a running
            // sum; a null line list leaves them at 0.
            counters[0] = counters[1] = 0;
            List lines = FileUtils.readLines("/proc/net/xt_qtaguid/iface_stat_fmt", "utf-8");
            if(lines != null) {
                Iterator it = lines.iterator();
                Object obj;
                String []splitLine;
                while(it.hasNext()) {
                    obj = it.next();
                    try {
                        splitLine = ((String) obj).split("\\s+");
                        // Fields 1 and 3 of each line with more than four fields are added to the
                        // received and sent totals. A line whose fields don't parse as numbers
                        // throws, is printed and is skipped while the other lines still count.
                        if (splitLine != null && splitLine.length > 4) {
                            counters[0] += Long.parseLong(splitLine[1]);
                            counters[1] += Long.parseLong(splitLine[3]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public final long getRxTotal() {
        if (mode == 0) {
            return TrafficStats.getTotalRxBytes();
        }

        if (mode == 1) {
            return counters[0];
        }

        return 0;
    }

    public final  long getTxTotal() {
        if (mode == 0) {
            return TrafficStats.getTotalTxBytes();
        }

        if (mode == 1) {
            return counters[1];
        }

        return 0;
    }
}
