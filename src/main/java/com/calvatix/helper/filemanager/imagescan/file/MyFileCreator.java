/*
 * Rebuilds a MyFile from the single path string written by writeToParcel, and allocates typed
 * MyFile arrays.
 */
package com.calvatix.helper.filemanager.imagescan.file;

import android.os.Parcel;
import android.os.Parcelable;

final class MyFileCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel src) {
        String path = src.readString();
        return new MyFile(path);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MyFile[size];
    }
}
