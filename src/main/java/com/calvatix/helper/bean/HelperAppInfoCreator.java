/*
 * Rebuilds a HelperAppInfo by reading label, versionName, packageName, path and checked in the
 * exact order writeToParcel wrote them; size and icon stay null on the copy.
 */
package com.calvatix.helper.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class HelperAppInfoCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int size) {
        return new HelperAppInfo[size];
    }
    @Override
    public final Object createFromParcel(Parcel source) {
        HelperAppInfo app = new HelperAppInfo();
        app.label = source.readString();
        app.versionName = source.readString();
        app.packageName = source.readString();
        app.path = source.readString();
        app.checked = source.readInt();
        return  app;
    }
}
