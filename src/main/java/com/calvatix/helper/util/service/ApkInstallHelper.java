/*
 * Reacts to install events for an APK and forwards them to a single ApkInstallListener, adding
 * user feedback. A success shows a floating toast. A failure is reported to the listener; then, if
 * dialogs are allowed and the package is already installed, the install is retried through
 * InstallRetryTask, answered with a toast, or shown in a ServiceErrorDialog wired to
 * ConfirmClickListener and CancelClickListener. Those helpers read the context and listener fields
 * directly.
 */
package com.calvatix.helper.util.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calvatix.helper.R;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.baseappinfo.InstallModeConfig;
import com.calvatix.helper.util.install.InstallCallback;
import com.calvatix.helper.util.toast.FloatToast;
import com.calvatix.helper.util.toast.Toaster;
import com.calvatix.helper.view.dialog.ServiceErrorDialog;

public final class ApkInstallHelper implements InstallCallback
{

	/**
	 * Handler更新安装界面
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Context对象
	 */
	Context context;

	public static interface ApkInstallListener
	{

		public void onSucceeded(ApkFileInfo apkfileinfo);

		public void onFailed(ApkFileInfo apkfileinfo);

		public void onRetry(String s, ApkFileInfo apkfileinfo);

		public void onDismissed(String s);

		public void onCancelled(ApkFileInfo apkfileinfo);
	}

	/**
	 * Apk安装唯一监听器
	 */
	ApkInstallListener listener;

	/**
	 * 安装流程配置信息提供者
	 */
	private InstallModeConfig installModeConfig;

	public final void setInstallModeConfig(InstallModeConfig install)
	{
		installModeConfig = install;
	}

	public ApkInstallHelper(Context context, ApkInstallListener installListener)
	{
		this.context = context;
		listener = installListener;
	}

	@Override
	public final void onInstallSuccess(ApkFileInfo apkfileinfo)
	{
		// The toast flag is true only when a config is set and its install position is 1; with no
		// config, or with position 0, it is false.
		boolean flag = true;
		if (apkfileinfo == null || apkfileinfo.packageName == null)
			return;
		if (installModeConfig == null || installModeConfig.getInstallPosition() != 1)
			flag = false;
		FloatToast.showInstalledToast(apkfileinfo.packageName, flag);
	}

	@Override
	public final void onInstallFailed(ApkFileInfo info, boolean noDialog)
	{
		String message = "";
		try
		{
			if (info == null)
				return;
			Logger.debug("selfup", info.packageName + " install failed! and tag is " + info.tag);
			// With noDialog true, the listener is told of the failure and nothing else happens.
			// Otherwise the listener is told first, and any follow-up happens only if the package
			// is installed.
			if (!noDialog)
			{
				if (listener != null && info != null)
					listener.onFailed(info);
				if (APPGlobal.instance.getLocalAppManager().isInstalled(info.packageName))
				{
					if (info.autoRetry == 1)
					{
						try
						{
							// Posting to the main-looper handler runs the retry 500 ms later on
							// the UI thread. InstallRetryTask sets autoRetry to 0, so a second
							// failure falls through to the toast or dialog instead of retrying
							// again.
							handler.postDelayed(new InstallRetryTask(this, info), 500L);
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
						}
						return;
					}
					
					// In scene mode 1, only scenes 0 and 2 show a toast, and the dialog is skipped
					// in every case.
					if(info.sceneMode == 1)
					{
						try {
							switch (info.installScene)
							{
							case 0:
							case 2:
								Toaster.showLong(context, context.getString(R.string.apk_install_scene_default));
								break;
							}
						} catch (Exception ex) {}
						return;
					}
					
					if (info != null)
						message = TextUtils.isEmpty(info.appName) ? info.packageName : info.appName;
					new ServiceErrorDialog(this.context)
								.setMessage(message)
								.setRunListener(new ConfirmClickListener(this, info))
								.setCancelListener(new CancelClickListener(this, info))
								.show(); 
					return;
				}
			}
			else
			{
				if (listener != null && info != null)
					listener.onFailed(info);
				return;
			}
		}
		catch (Exception ex1)
		{
			ex1.printStackTrace();
		}
		
	}

	@Override
	public final void onInstallStarted(ApkFileInfo apkinfo)
	{
		// A start is forwarded as onSucceeded, and only for a non-empty package name.
		if (listener != null && apkinfo != null && !TextUtils.isEmpty(apkinfo.packageName))
			listener.onSucceeded(apkinfo);
	}

	@Override
	public final void onInstallBegin(ApkFileInfo apkinfo)
	{
		// A begin is forwarded to the listener as onCancelled.
		if (listener != null && apkinfo != null)
			listener.onCancelled(apkinfo);
	}
}
