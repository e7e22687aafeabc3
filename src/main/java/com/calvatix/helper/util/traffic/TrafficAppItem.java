/*
 * Holds one app's traffic record: the uid and last tx/rx counters from UidTraffic, plus the
 * package name, an accumulated byte total and the last increment added to it. The monitor keys
 * these items by package name and the database helper stores them as rows. TrafficAppItemCreator
 * rebuilds them from a Parcel.
 */
package com.calvatix.helper.util.traffic;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * Items sort by traffic, largest first. Equality and hashing come from UidTraffic and compare
 * uid only, so equal uids can still compare nonzero here.
 */
public class TrafficAppItem extends UidTraffic implements android.os.Parcelable, Comparable {

    public String packageName;
    public long totalBytes; //单位字节
    /**
     * Bytes added to totalBytes by the most recent traffic update. It is reset to 0 before each
     * update adds the rx and tx deltas.
     */
    public long offsetBytes;

    TrafficAppItem(Parcel in, byte unused) {
        this(in);
    }

    @Override
    public int compareTo(Object o) {

        TrafficAppItem _o = (TrafficAppItem) o;

        // Equal totals fall back to ascending package name. For example, two apps at 500 bytes
        // order as com.a before com.b.
        return totalBytes > _o.totalBytes ? -1 : (totalBytes < _o.totalBytes ? 1 : packageName.compareTo(_o.packageName));

    }

    public TrafficAppItem() {

    }

    public TrafficAppItem(int uid, String packageName) {
        this.uid = uid;
        this.packageName = packageName;
        this.totalBytes = 0;
    }

    /**
     * 是否有效(uid>0 && packageName无空)
     */
    public final boolean isValid() {

        return uid > 0 && !TextUtils.isEmpty(this.packageName);
    }

    @Override
    public String toString() {
        return "TrafficAppItem{" +
                "uid=" + uid +
                ", packageName='" + packageName + '\'' +
                ", totalBytes=" + totalBytes +
                ", offsetBytes=" + offsetBytes +
                ", tx=" + txBytes +
                ", rx=" + rxBytes +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only uid, packageName and totalBytes are written, in the order the private Parcel
        // constructor reads them back. offsetBytes, txBytes and rxBytes arrive as 0.
        dest.writeInt(uid);
        dest.writeString(packageName);
        dest.writeLong(totalBytes);
    }

    public static final Creator CREATOR = new TrafficAppItemCreator();

    private TrafficAppItem(Parcel in) {
        uid = in.readInt();
        packageName = in.readString();
        totalBytes = in.readLong();
    }
}
