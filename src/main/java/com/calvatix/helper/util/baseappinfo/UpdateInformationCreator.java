/*
 * Parcelable creator that rebuilds an UpdateInformation from a parcel.
 */
package com.calvatix.helper.util.baseappinfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvatix.helper.util.download.DownloadInfo;

final class UpdateInformationCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(final Parcel in) {
		// Reads must follow the order in which the fields were written: a string, which is
		// discarded, then the status int, the BaseAppInfo and finally the DownloadInfo.
		in.readString();
		final int status = in.readInt();
		final BaseAppInfo info = (BaseAppInfo) in.readParcelable(BaseAppInfo.class
				.getClassLoader());

		final DownloadInfo downloadInfo = (DownloadInfo) in
				.readParcelable(DownloadInfo.class.getClassLoader());

		final UpdateInformation item = new UpdateInformation(info, status);
		item.downloadInfo = downloadInfo;

		return item;
	}

	@Override
	public final Object[] newArray(final int size) {
		return new UpdateInformation[size];
	}

}
