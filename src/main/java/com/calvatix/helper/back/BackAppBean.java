package com.calvatix.helper.back;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One app of the backup screens: an installed app (mode 0, with applicationInfo for its icon) or
 * an entry of the account's backup list (modes 1 and 2). Parcelable, so a list of them goes
 * through the service's recoverApps.
 */
public class BackAppBean implements Parcelable {
    public String packageName;
    public String title;
    public String iconUrl;
    public String downloadUrl;
    public String versionName;
    /** The backup server's id of the app (handed to the downloader as the app id). */
    public String sourceDir;
    public int versionCode;
    /** Download status, written on each bind of the restore grid. */
    public int flags;
    public boolean backedUp;
    public boolean installed;
    public ApplicationInfo applicationInfo;

    public BackAppBean() {
    }

    protected BackAppBean(Parcel in) {
        packageName = in.readString();
        title = in.readString();
        iconUrl = in.readString();
        downloadUrl = in.readString();
        versionName = in.readString();
        sourceDir = in.readString();
        versionCode = in.readInt();
        flags = in.readInt();
        backedUp = in.readInt() != 0;
        installed = in.readInt() != 0;
        applicationInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelFlags) {
        dest.writeString(packageName);
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(downloadUrl);
        dest.writeString(versionName);
        dest.writeString(sourceDir);
        dest.writeInt(versionCode);
        dest.writeInt(flags);
        dest.writeInt(backedUp ? 1 : 0);
        dest.writeInt(installed ? 1 : 0);
        dest.writeParcelable(applicationInfo, parcelFlags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BackAppBean> CREATOR = new Creator<BackAppBean>() {
        @Override
        public BackAppBean createFromParcel(Parcel in) {
            return new BackAppBean(in);
        }

        @Override
        public BackAppBean[] newArray(int size) {
            return new BackAppBean[size];
        }
    };
}
