package com.calvatix.helper.util.memory;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A running process and the private memory it holds, in bytes. The natural order puts the
 * largest user first.
 */
public class AppMemoryInfo implements Parcelable, Comparable<AppMemoryInfo> {

    public static final Parcelable.Creator CREATOR = new AppMemoryInfoCreator();

    public int pid;
    public int uid;
    public int memory;
    public String packageName;
    public String processName;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match AppMemoryInfoCreator.createFromParcel.
        dest.writeInt(pid);
        dest.writeString(packageName);
        dest.writeInt(memory);
        dest.writeInt(uid);
        dest.writeString(processName);
    }

    @Override
    public int compareTo(AppMemoryInfo another) {
        return Integer.compare(another.memory, memory);
    }
}
