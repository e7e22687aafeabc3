/*
 * Rebuilds SpeedAppInfo objects from a Parcel for its CREATOR field and makes SpeedAppInfo arrays
 * of the requested size.
 */
package com.calvatix.helper.speedup;

import android.os.Parcel;
import android.os.Parcelable;

final class SpeedAppInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SpeedAppInfo(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SpeedAppInfo[size];
    }
}
