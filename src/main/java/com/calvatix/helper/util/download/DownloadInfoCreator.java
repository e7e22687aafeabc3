/*
 * Rebuilds DownloadInfo objects from a Parcel through DownloadInfo(Parcel) and creates typed
 * DownloadInfo arrays for the Parcelable system.
 */
package com.calvatix.helper.util.download;

import android.os.Parcel;
import android.os.Parcelable;

final class DownloadInfoCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel source) {
		return new DownloadInfo(source);
	}

	@Override
	public final Object[] newArray(int size) {
		return new DownloadInfo[size];
	}

}
