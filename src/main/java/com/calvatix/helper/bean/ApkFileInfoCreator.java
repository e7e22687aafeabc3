/*
 * Rebuilds ApkFileInfo objects from a Parcel by handing the whole parcel to ApkFileInfo's parcel
 * constructor, and makes typed arrays of them.
 */
package com.calvatix.helper.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ApkFileInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ApkFileInfo[size];
    }
    @Override
    public final Object createFromParcel(Parcel source) {
        return new ApkFileInfo(source);
    }
}
