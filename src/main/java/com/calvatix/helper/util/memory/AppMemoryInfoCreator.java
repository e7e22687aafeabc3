/*
 * Rebuilds AppMemoryInfo objects from a Parcel, reading fields in a fixed order that must match
 * the order in which they were written.
 */
package com.calvatix.helper.util.memory;

import android.os.Parcel;
import android.os.Parcelable;

/** The class that implements the AppMemoryInfo creator. */
final class AppMemoryInfoCreator implements Parcelable.Creator {
  /** {@inheritDoc} */
  @Override
  public final Object createFromParcel(Parcel in) {
    AppMemoryInfo mi = new AppMemoryInfo();
    // The order is pid, packageName, memory, uid, processName; changing it misreads every later
    // field.
    mi.pid = in.readInt();
    mi.packageName = in.readString();
    mi.memory = in.readInt();
    mi.uid = in.readInt();
    mi.processName = in.readString();
    return mi;
  }

  /** {@inheritDoc} */
  @Override
  public final Object[] newArray(int size) {
    return new AppMemoryInfo[size];
  }
}
