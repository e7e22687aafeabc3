/*
 * Carries one app's package name, app name and APK address through a Parcel, so it can travel in
 * an intent extra. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.calvatix.helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An app to download through CalvatixHelperService: its package, name and APK address.
 */
public class AppDownloadInfo implements Parcelable {
	public String packageName;
	public String appName;
	public String downloadUrl;

	public AppDownloadInfo() {
	}

	AppDownloadInfo(Parcel in) {
		// Reads in the order writeToParcel writes: package, name, URL. Swapping either side would
		// shift the values between fields.
		packageName = in.readString();
		appName = in.readString();
		downloadUrl = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(packageName);
		dest.writeString(appName);
		dest.writeString(downloadUrl);
	}

	public static final Creator<AppDownloadInfo> CREATOR = new Creator<AppDownloadInfo>() {
		@Override
		public AppDownloadInfo createFromParcel(Parcel in) {
			return new AppDownloadInfo(in);
		}

		@Override
		public AppDownloadInfo[] newArray(int size) {
			return new AppDownloadInfo[size];
		}
	};
}
