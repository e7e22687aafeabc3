/*
 * Handles the confirm button of the install-failure dialog by asking the service to retry the
 * install, then reporting the retry to the helper's listener. The two steps are tried separately,
 * so if the retry request fails, for example because the context is not a CalvatixService, onRetry
 * still runs.
 */
package com.calvatix.helper.util.service;

import android.text.TextUtils;
import android.view.View;

import com.calvatix.helper.CalvatixService;
import com.calvatix.helper.bean.ApkFileInfo;

final class ConfirmClickListener implements android.view.View.OnClickListener
{

	/**
	 * 安装助手
	 */
	final ApkInstallHelper owner;

	/**
	 * Apk文件信息对象
	 */
	final ApkFileInfo apkInfo;

	ConfirmClickListener(ApkInstallHelper helper, ApkFileInfo info)
	{
		owner = helper;
		apkInfo = info;
	}

	/**
	 * 确认按键
	 */
	@Override
	public final void onClick(View view)
	{
		try
		{
			((CalvatixService) this.owner.context).serviceBinder.retryInstall(this.apkInfo.packageName);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			if (this.owner.listener != null && this.apkInfo != null && !TextUtils.isEmpty(this.apkInfo.packageName))
			{
				this.owner.listener.onRetry(this.apkInfo.packageName, this.apkInfo);
				return;
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
