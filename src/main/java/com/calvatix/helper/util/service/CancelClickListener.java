/*
 * Handles the cancel button of the install-failure dialog built by ApkInstallHelper by telling the
 * helper's listener that the dialog was dismissed for this package. A null info, an empty package
 * name or a listener exception produces no call and no output.
 */
package com.calvatix.helper.util.service;

import android.text.TextUtils;
import android.view.View;

import com.calvatix.helper.bean.ApkFileInfo;

final class CancelClickListener implements android.view.View.OnClickListener
{

	/**
	 * 安装助手
	 */
	final ApkInstallHelper owner;

	/**
	 * Apk文件信息对象
	 */
	final ApkFileInfo apkInfo;

	CancelClickListener(ApkInstallHelper helper, ApkFileInfo info)
	{
		owner = helper;
		apkInfo = info;
	}

	/**
	 * 取消按键
	 */
	@Override
	public final void onClick(View view)
	{
		try
		{
			if (owner.listener != null && apkInfo != null && !TextUtils.isEmpty(apkInfo.packageName))
				owner.listener.onDismissed(apkInfo.packageName);

		}
		catch (Exception ex) {}
	}
}
