/*
 * Parcelable that pairs a BaseAppInfo with a status, an optional DownloadInfo and a key computed
 * from the app's download fields; UpdateInformationCreator rebuilds it from a Parcel.
 */
package com.calvatix.helper.util.baseappinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvatix.helper.util.download.DownloadInfo;
import com.calvatix.helper.util.download.SelfDownloadManager;

public class UpdateInformation implements Parcelable {
	public String key;
	public DownloadInfo downloadInfo;
	public BaseAppInfo appInfo;
	public int status;

	public UpdateInformation(BaseAppInfo info, int st) {
		appInfo = info;
		status = st;
		// The key is whatever SelfDownloadManager.buildApkPath returns for the url, package name,
		// remote version code and size.
		key = SelfDownloadManager.buildApkPath(info.downloadUrl, info.packageName, info.remoteVersionCode, info.size);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Written as key, status, appInfo, then downloadInfo, and a reader has to consume them in
		// the same order.
		dest.writeString(key);
		dest.writeInt(status);
		dest.writeParcelable(appInfo, flags);
		dest.writeParcelable(downloadInfo, flags);

	}

	public static final Parcelable.Creator CREATOR = new UpdateInformationCreator();

}
