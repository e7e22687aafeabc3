/*
 * init reads the channel string from the manifest meta-data and keeps it in static fields, with
 * safeChannel holding an empty string where channel is null; the fields stay null until init runs.
 */
package com.calvatix.helper.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.calvatix.helper.R;

/**
 * 渠道号信息
 * 
 * 
 */
public final class ChannelInfo {
	public static int defaultBackgroundRes;

	public static String channel; // 主渠道号

	public static String safeChannel; // 主渠道号，为null时为空串

	public static void init(Context ctx) {
		channel = readChannel(ctx);
		defaultBackgroundRes = R.drawable.all_bg;
		if (channel == null)
			safeChannel = "";
		else
			safeChannel = channel;
	}

	/**
	 * 从清单的 meta-data 读取 UMENG_CHANNEL 渠道号, 读取失败时返回null
	 * 
	 * @param context
	 * @return 渠道号
	 */
	public static String readChannel(Context context) {
		String channel = null;
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Any failure is swallowed and leaves channel null, including a missing meta-data
			// block, where metaData is null and this line throws.
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
		}
		return channel;
	}

}
