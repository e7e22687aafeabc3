package com.calvatix.helper.util.service;

import android.text.TextUtils;

import com.calvatix.helper.CalvatixService;
import com.calvatix.helper.bean.ApkFileInfo;

/**
 * Performs the delayed automatic retry. The owner's context must be a CalvatixService, or the cast
 * throws and is only printed.
 */
final class InstallRetryTask implements Runnable
{
	/**
	 * 安装助手
	 */
	final ApkInstallHelper owner;

	/**
	 * Apk文件信息对象
	 */
	final ApkFileInfo apkInfo;

	InstallRetryTask(ApkInstallHelper installhelper, ApkFileInfo apkfileInfo)
	{
		owner = installhelper;
		apkInfo = apkfileInfo;
	}

	@Override
	public final void run()
	{
		try
		{
			((CalvatixService) this.owner.context).serviceBinder.retryInstall(this.apkInfo.packageName);
			if (this.owner.listener != null && this.apkInfo != null && !TextUtils.isEmpty(this.apkInfo.packageName))
			{
				// Cleared so that a repeated failure of this info shows UI instead of looping on
				// retries.
				this.apkInfo.autoRetry = 0;
				this.owner.listener.onRetry(this.apkInfo.packageName, this.apkInfo);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
