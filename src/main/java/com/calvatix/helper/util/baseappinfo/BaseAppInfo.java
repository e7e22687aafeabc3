/*
 * Holds one app's facts as public fields, offers a few checks comparing local and remote versions,
 * and flattens a subset of the fields into a Parcel. writeToParcel writes 15 strings, then 13
 * ints, 6 longs, one float and two more ints; fields outside that list are not written.
 */
package com.calvatix.helper.util.baseappinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Record of one app: installed locally (BaseAppManager) or offered by the update server
 * (UpdateManager). Parcelled in the order BaseAppInfoCreator reads.
 */
public class BaseAppInfo implements Parcelable {

    /**
     * Raw Creator type; the platform finds it through the static name CREATOR when reading the
     * parcel back.
     */
    public static final Parcelable.Creator CREATOR = new BaseAppInfoCreator();
    /**
     * Only the 15 strings named in writeToParcel are parcelled; others, such as localVersionName
     * and remoteVersionName, are not written.
     */
    public String packageName, appName, name, title, label, labelPinyin, iconUrl, iconUri, description, category, developer, updateDescription, changeLog, versionName, localVersionName, remoteVersionName, displayVersion, language, downloadUrl, uri, md5, screenshots, tags, releaseDate, apkPackageName, remotePackageName, targetPackage, targetPackageName, targetVersionName, packageKey, filePath;
    /**
     * localVersionCode and remoteVersionCode feed isUpdate but are not written to the parcel.
     */
    public int appId, versionCode, localVersionCode, remoteVersionCode, targetVersionCode, installedVersionCode, minSdkVersion, downloadCount, commentCount, stars, appType, sourceType, position, flags, installLocation, state, status, installStatus, progress, needUpgrade, uid, sortOrder, priority;
    public long publishTime, fileSize, size, updateTime, downloadedBytes, createTime, lastModified, firstInstallTime, lastUpdateTime;
    public float rating;
    public boolean reconfigureInstall, singleInstall, systemApp, noInstaller, checkFlag;

    public final void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public final boolean isSystemApp() {
        return systemApp;
    }

    /** True when the server offers a newer version than the installed one. */
    public final boolean isUpdate() {
        // Compares codes, not names: remote 12 against local 10 is an update; equal codes,
        // including both left at 0, are not.
        return remoteVersionCode > localVersionCode;
    }

    /** An update of a system app: it replaces a system package. */
    public final boolean isSystemUpgrade() {
        // Needs systemApp set through setSystemApp as well as a higher remote code.
        return systemApp && isUpdate();
    }

    /** True when the remote version name differs from the local one. */
    public final boolean checksVersionName() {
        // A null remote name never counts as a change; a non-null remote against a null local name
        // does, e.g. "1.2" against null.
        return remoteVersionName != null && !remoteVersionName.equals(localVersionName);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in BaseAppInfoCreator.createFromParcel.
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(iconUrl);
        dest.writeString(description);
        dest.writeString(category);
        dest.writeString(developer);
        dest.writeString(updateDescription);
        dest.writeString(versionName);
        dest.writeString(language);
        dest.writeString(downloadUrl);
        dest.writeString(md5);
        dest.writeString(screenshots);
        dest.writeString(tags);
        dest.writeString(releaseDate);
        dest.writeString(apkPackageName);

        dest.writeInt(appId);
        dest.writeInt(versionCode);
        dest.writeInt(minSdkVersion);
        dest.writeInt(downloadCount);
        dest.writeInt(commentCount);
        dest.writeInt(stars);
        dest.writeInt(appType);
        dest.writeInt(sourceType);
        dest.writeInt(position);
        // this. is needed because the parameter flags shadows the field; without it the parcel
        // flags would be written instead.
        dest.writeInt(this.flags);
        dest.writeInt(installLocation);
        dest.writeInt(state);
        dest.writeInt(progress);

        dest.writeLong(publishTime);
        dest.writeLong(fileSize);
        dest.writeLong(updateTime);
        dest.writeLong(downloadedBytes);
        dest.writeLong(createTime);
        dest.writeLong(lastModified);

        dest.writeFloat(rating);
        // The boolean travels as 1 or 0, so the reader must turn that int back into a boolean at
        // this same position.
        dest.writeInt(reconfigureInstall ? 1 : 0);
        dest.writeInt(priority);
    }
}
