/*
 * Holds only plain public fields. The two constructors fill the identity fields, and every other
 * field stays null, 0 or false until it is set directly. Instances can cross component or process
 * boundaries as a Parcel, rebuilt through CREATOR.
 */
package com.calvatix.helper.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable record of an apk file to install: where it lies, which app and version it holds, and
 * how the install went. The Parcel constructor reads the fields in the order writeToParcel writes
 * them.
 */
public class ApkFileInfo implements Parcelable {

    /**
     * The platform finds the creator through this public static field named CREATOR when it
     * rebuilds instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ApkFileInfoCreator();

    public String packageName;
    public String appName;
    public String filePath;
    public String uri;
    public String versionName;
    public String tag;
    public String errorMessage;
    public int versionCode;
    public int category;
    public int deleteAfterInstall;
    public int downloaded;
    public int multiThread;
    public int queued;
    public int autoRetry;
    public int sceneMode;
    public int installScene;
    public int installState;
    public int sourceType;
    public int status;
    public int action;
    public boolean systemApp;

    public ApkFileInfo() {
    }

    /**
     * Sets only package, version and path; appName, uri and all the int flags keep their defaults.
     */
    public ApkFileInfo(String packageName, int versionCode, String versionName, String path) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.filePath = path;
    }

    /**
     * Reads seven strings, then fourteen ints, the last of which gives systemApp. A new field must
     * be written and read at the same position in both methods, or every later field reads a
     * shifted value.
     */
    ApkFileInfo(Parcel source) {
        packageName = source.readString();
        appName = source.readString();
        filePath = source.readString();
        uri = source.readString();
        versionName = source.readString();
        tag = source.readString();
        errorMessage = source.readString();
        versionCode = source.readInt();
        category = source.readInt();
        deleteAfterInstall = source.readInt();
        downloaded = source.readInt();
        multiThread = source.readInt();
        queued = source.readInt();
        autoRetry = source.readInt();
        sceneMode = source.readInt();
        installScene = source.readInt();
        installState = source.readInt();
        sourceType = source.readInt();
        status = source.readInt();
        action = source.readInt();
        // Only 1 reads as true; any other int gives false.
        systemApp = source.readInt() == 1;
    }

    public final void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in ApkFileInfo(Parcel).
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeString(filePath);
        dest.writeString(uri);
        dest.writeString(versionName);
        dest.writeString(tag);
        dest.writeString(errorMessage);
        dest.writeInt(versionCode);
        dest.writeInt(category);
        dest.writeInt(deleteAfterInstall);
        dest.writeInt(downloaded);
        dest.writeInt(multiThread);
        dest.writeInt(queued);
        dest.writeInt(autoRetry);
        dest.writeInt(sceneMode);
        dest.writeInt(installScene);
        dest.writeInt(installState);
        dest.writeInt(sourceType);
        dest.writeInt(status);
        dest.writeInt(action);
        // systemApp goes out as 1 or 0, matching the == 1 test on read.
        dest.writeInt(systemApp ? 1 : 0);
    }
}
