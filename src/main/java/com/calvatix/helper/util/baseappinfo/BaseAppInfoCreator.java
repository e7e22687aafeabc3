/*
 * Rebuilds a BaseAppInfo from a Parcel by reading its fields one after another: fifteen strings,
 * thirteen ints, six longs, one float, then an int-coded boolean and a final int. A Parcel carries
 * no field names, so each read takes whatever value comes next. The writing side has to emit the
 * same types in the same order, or every later field shifts.
 */
package com.calvatix.helper.util.baseappinfo;

import android.os.Parcel;
import android.os.Parcelable;

final class BaseAppInfoCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        BaseAppInfo info = new BaseAppInfo();

        info.packageName = source.readString();
        info.appName = source.readString();
        info.iconUrl = source.readString();
        info.description = source.readString();
        info.category = source.readString();
        info.developer = source.readString();
        info.updateDescription = source.readString();
        info.versionName = source.readString();
        info.language = source.readString();
        info.downloadUrl = source.readString();
        info.md5 = source.readString();
        info.screenshots = source.readString();
        info.tags = source.readString();
        info.releaseDate = source.readString();
        info.apkPackageName = source.readString();

        info.appId = source.readInt();
        info.versionCode = source.readInt();
        info.minSdkVersion = source.readInt();
        info.downloadCount = source.readInt();
        info.commentCount = source.readInt();
        info.stars = source.readInt();
        info.appType = source.readInt();
        info.sourceType = source.readInt();
        info.position = source.readInt();
        info.flags = source.readInt();
        info.installLocation = source.readInt();
        info.state = source.readInt();
        info.progress = source.readInt();

        info.publishTime = source.readLong();
        info.fileSize = source.readLong();
        info.updateTime = source.readLong();
        info.downloadedBytes = source.readLong();
        info.createTime = source.readLong();
        info.lastModified = source.readLong();

        info.rating = source.readFloat();

        // The flag travels as an int: exactly 1 gives true, and 0 or any other value gives false.
        info.reconfigureInstall = source.readInt() == 1;
        info.priority = source.readInt();
        return info;
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a real BaseAppInfo array even though the signature says Object[]; a Parcel uses
        // it when building arrays of this type.
        return new BaseAppInfo[size];
    }
}
