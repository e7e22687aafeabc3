/*
 * Mutable record for one download, filled by DownloadDao from table rows and sent between
 * components as a Parcelable. writeToParcel and the Parcel constructor handle the same fields in
 * the same order, and any new field must take the same position in both. md5 and reserved are not
 * written to the parcel, so a copy read from a parcel has md5 null and reserved 0.
 */
package com.calvatix.helper.util.download;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvatix.helper.application.AppConfig;

public class DownloadInfo implements Parcelable{
	public String uri;
	public String appId;
	public String iconUri;
	public String appName;
	public String packageName;
	private long currentBytes;
	private long totalBytes;
	public String filePath;
	public String startTime;
	public int status;
	public int versionCode;
	public int category;
	public int priority;
	public String versionName;
	public String md5;
	public String funcText;
	public long costTime;
	public int flags;

	/**
	 * Set to 1 by the no-argument constructor; isNeedCount is true only while it is exactly 1, and
	 * clearNeedCount sets it to 0.
	 */
	private int needCount;


	public static final Creator CREATOR = new DownloadInfoCreator();
	/**
	 * only in memory
	 */
	public long reserved;
	
	public DownloadInfo() {
		// category is copied from AppConfig.displayMode once, when the object is built.
		category = AppConfig.displayMode;
		flags = 0;
		reserved = 0;
		needCount = 1;
	}

	/**
	 * Reads must follow the order of writeToParcel exactly; a shifted read would put later values
	 * into the wrong fields.
	 */
	public DownloadInfo(Parcel in) {
		uri = in.readString();
		appId = in.readString();
		iconUri = in.readString();
		appName = in.readString();
		packageName = in.readString();
		currentBytes = in.readLong();
		totalBytes = in.readLong();
		filePath = in.readString();
		startTime = in.readString();
		status = in.readInt();
		versionCode = in.readInt();
		category = in.readInt();
		priority = in.readInt();
		versionName = in.readString();
		funcText = in.readString();
		needCount = in.readInt();
		costTime = in.readLong();
		flags = in.readInt();
	}

	public final void setTotalBytes(long total) {
		totalBytes = total;
	}
	public final long getTotalBytes() {
		return totalBytes;
	}
	public final void setCurrentBytes(long current) {
		currentBytes = current;
	}
	public final long getCurrentBytes() {
		return currentBytes;
	}
	/**
	 * Only bit 0 of flags changes; for example flags 6 becomes 7 on true, and 7 goes back to 6 on
	 * false, while the other bits stay the same.
	 */
	public final void setFlag(boolean flag) {
		if (flag) {
			flags |= 1;
		}
		else {
			flags &= ~1;
		}
	}
	
	public final boolean isNeedCount() {
		return (needCount == 1) ? true : false;
	}

	public final void clearNeedCount() {
		needCount = 0;
	}

	public String toString() {
		return " uri " + uri
				+ " mappid "+ appId
				+ " mIconUri " + iconUri
				+ " mPackageName " + packageName
				+ " mCurrentBytes " + currentBytes
				+ " mTotalBytes " + totalBytes
				+ " mFilePath " + filePath
				+ " mStartTime " + startTime
				+ " mStatus " + status
				+ " mVersionCode " + versionCode
				+ " mVersionName " + versionName
				+ " funcText " + funcText
				+ " mneedcount " + needCount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uri);
		dest.writeString(appId);
		dest.writeString(iconUri);
		dest.writeString(appName);
		dest.writeString(packageName);
		dest.writeLong(currentBytes);
		dest.writeLong(totalBytes);
		dest.writeString(filePath);
		dest.writeString(startTime);
		dest.writeInt(status);
		dest.writeInt(versionCode);
		dest.writeInt(category);
		dest.writeInt(priority);
		dest.writeString(versionName);
		dest.writeString(funcText);
		dest.writeInt(needCount);
		dest.writeLong(costTime);
		dest.writeInt(this.flags);
	}
}
