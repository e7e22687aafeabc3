/*
 * Public entry point. The static setters store the update URL and the dialog switch in
 * UpdateConfig and keep the two callbacks. checkUpdate builds a fresh UpdateManager with these for
 * each check. The URL must be set before checkUpdate, because a null URL makes the check throw
 * NullPointerException.
 */
package com.calvatix.update;

import android.content.Context;

import com.calvatix.update.callback.UpdateInfoCallback;
import com.calvatix.update.callback.UpdateStatusCallback;
import com.calvatix.update.config.UpdateConfig;

/**
 * <P>
 * 程序升级sdk
 */
public final class UpdateSdk
{
	private static UpdateInfoCallback infoCallback = null;
	private static UpdateStatusCallback statusCallback = null;

	/**
	 * 设置检测更新的服务器地址
	 * 
	 * @param url
	 *            更新地址
	 */
	public static void setUpdateUrl(String url)
	{
		UpdateConfig.url = url;
	}

	/**
	 * 开启SDK提供的默认更新对话框
	 */
	public static void enableUpdateDialog()
	{
		UpdateConfig.dialogEnabled = true;
	}

	/**
	 * 检测更新
	 * 
	 * @param context
	 *            上下文环境
	 */
	public static void checkUpdate(Context context)
	{
		// Each call creates a new manager and handler, so it must come from a thread that has a
		// Looper.
		UpdateManager um = new UpdateManager(context, infoCallback);
		if (null != statusCallback)
		{
			um.setStatusCallback(statusCallback);
		}
		
		um.checkUpdate();
	}

	/**
	 * 设置更新检测状态的回调
	 */
	public static void setInfoCallback(UpdateInfoCallback callback)
	{
		infoCallback = callback;
	}
	
	/**
	 * 设置对话框操作的回调
	 */
	public static void setStatusCallback(UpdateStatusCallback callback)
	{
		statusCallback = callback;
	}
}
