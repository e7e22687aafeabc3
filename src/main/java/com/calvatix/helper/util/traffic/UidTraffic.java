/*
 * Base traffic record for a uid with its last tx and rx byte counters. Equality and hash use the
 * uid and the exact class only.
 */
package com.calvatix.helper.util.traffic;

public class UidTraffic {
    public int uid;

    public long txBytes;
    public long rxBytes;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UidTraffic that = (UidTraffic) o;

        return uid == that.uid;

    }

    @Override
    public int hashCode() {
        return uid * 31;
    }
}
