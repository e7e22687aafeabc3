/*
 * Carries one pushed app between components as a Parcelable. writeToParcel writes the eight fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.calvatix.helper.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app pushed to the box (CalvatixService, extra StoragePaths.pushInfoAction): where to download
 * it and what it is. needLogin 1 means the push only counts while the account is logged in.
 */
public class PushInfo implements Parcelable {

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<PushInfo> CREATOR = new Parcelable.Creator<PushInfo>() {
        @Override
        public PushInfo createFromParcel(Parcel source) {
            return new PushInfo(source);
        }

        @Override
        public PushInfo[] newArray(int size) {
            return new PushInfo[size];
        }
    };

    public String uri;
    public String packageName;
    public String appId;
    public String iconUri;
    public String appName;
    public int versionCode;
    public long fileSize;
    public int needLogin;

    public PushInfo() {
    }

    /**
     * Reads must match writeToParcel field for field and type for type; reordering either side
     * would shift every later value into the wrong field.
     */
    PushInfo(Parcel source) {
        uri = source.readString();
        packageName = source.readString();
        appId = source.readString();
        iconUri = source.readString();
        appName = source.readString();
        versionCode = source.readInt();
        fileSize = source.readLong();
        needLogin = source.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(packageName);
        dest.writeString(appId);
        dest.writeString(iconUri);
        dest.writeString(appName);
        dest.writeInt(versionCode);
        dest.writeLong(fileSize);
        dest.writeInt(needLogin);
    }
}
