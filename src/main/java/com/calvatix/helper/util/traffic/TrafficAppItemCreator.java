/*
 * Rebuilds TrafficAppItem objects from a Parcel through the package-private constructor, whose
 * extra byte argument only selects that overload.
 */
package com.calvatix.helper.util.traffic;

import android.os.Parcel;
import android.os.Parcelable;

final class TrafficAppItemCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel source) {
        return new TrafficAppItem(source, (byte) 0);
    }
    @Override
    public final Object[] newArray(int size) {
        return new TrafficAppItem[size];
    }
}
