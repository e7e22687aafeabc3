package com.calvatix.helper;

/**
 * Names of the extras CalvatixHelperService reads.
 */
public final class Constants {
	/** The AppDownloadInfo of the APK to download. */
	public static final String EXTRA_APP_INFO = "com.calvatix.helper.extra.APP_INFO";
}
