/*
 * Runs one update check. checkUpdate sends a request with the app's channel, and the reply comes
 * back through UpdateCallbackImpl as a message to UpdateHandler. showUpdateDialog then compares
 * the installed versionCode with the server info, reports a status code and may show the download
 * dialog. The context, status callback and handler are package fields, which the click and
 * download listeners read to send callbacks and message 2.
 */
package com.calvatix.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import com.calvatix.update.callback.UpdateInfoCallback;
import com.calvatix.update.callback.UpdateStatusCallback;
import com.calvatix.update.config.UpdateConfig;
import com.calvatix.update.download.Downloader;
import com.calvatix.update.http.HttpClient;
import com.calvatix.update.info.UpdateInfo;
import com.calvatix.update.params.RequestParams;
import com.calvatix.update.request.HttpRequest;
import com.calvatix.update.view.UpdateView;
import com.calvatix.helper.ui.util.ScreenScaler;

import java.io.File;

/**
 * 更新操作管理
 */
final class UpdateManager
{
	Context context = null;
	UpdateStatusCallback callback = null;
	/**
	 * Uses Handler's no-argument constructor, so it binds to the Looper of the thread that builds
	 * the manager. That thread must have a Looper, and all messages run on it.
	 */
	UpdateHandler handler = new UpdateHandler(this);
	
	private UpdateInfoCallback listener;
	
	public UpdateManager(Context context, UpdateInfoCallback listener)
	{
		this.context = context;
		this.listener = listener;
	}
	
	/**
	 * 检测更新
	 */
	public final void checkUpdate()
	{
		if (null != UpdateConfig.url)
		{
			RequestParams params = new RequestParams();
			// The channel is sent only when the manifest meta-data holds a non-empty value.
			String channel = getChannel();
			if (!TextUtils.isEmpty(channel))
			{
				params.put("channel", channel);
			}
			
			UpdateCallbackImpl callBack = new UpdateCallbackImpl(this); 
			try
			{
				HttpRequest request = new HttpRequest(callBack, params);
				HttpClient.execute(request);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			throw new NullPointerException("update url is null");
		}
	}
	
	/**
	 * 显示更新对话框
	 */
	public final void showUpdateDialog(UpdateInfo sub)
	{
		// Flag codes: 0 shows the dialog, 1 means the installed version is at or above the minimum
		// or is unknown, and 2 means below the minimum with a forced update. A null info reports
		// 3.
		int flag = 0;
		
		if (null != context)
		{
			if (null == sub)
			{
				if (listener != null)
				{
					listener.onStatus(3);
				}
			}
			else
			{
				String versionName = null;
				PackageManager manager = context.getPackageManager();
				try
				{
					PackageInfo packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
					// A null value here means the package lookup failed, which gives flag 1.
					versionName = packageInfo.versionCode+"";
				}
				catch (NameNotFoundException e)
				{
					e.printStackTrace();
				}
				
				if (null == versionName)
				{
					flag = 1;
				}
				else
				{
					int version = Integer.valueOf(versionName);
					// Example: with installed version 5 and minVersionCode 7, forceUpdate false
					// leaves flag 0 and the dialog is shown. forceUpdate true gives flag 2 and no
					// dialog. An installed version of 7 or more gives 1.
					if (version < sub.getMinVersionCode())
					{
						if (sub.isForceUpdate())
						{
							flag = 2;
						}
					}
					else if (version >= sub.getMinVersionCode())
					{
						flag = 1;
					}
					else
					{
						flag = 3;
					}
				}
				// The listener gets the flag whether or not the built-in dialog is enabled.
				if (listener != null)
				{
					listener.onStatus(flag);
				}
				if (UpdateConfig.dialogEnabled)
				{
					switch (flag)
					{
					case 0:
						if (null != context)
						{
							Downloader downloader = new Downloader();
							AlertDialog dialog = new AlertDialog.Builder(context).create();
							dialog.show();
							
							UpdateView view = new UpdateView(context);
							WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
							dialog.getWindow().setAttributes(windowParams);
							dialog.setContentView(view);
							dialog.getWindow().setLayout(ScreenScaler.scaleWidth(640), WindowManager.LayoutParams.WRAP_CONTENT);
							
							view.init();
							view.setDescription(sub.getDescription());
							
							// The same Downloader is given to both the download button listener
							// and the dismiss listener.
							view.setOnDownloadClickListener(new DownloadClickListener(this, dialog, view, sub, downloader));
							view.setOnCancelClickListener(new CancelClickListener(this, dialog, sub));
							view.show();
							
							dialog.setOnDismissListener(new DismissListener(this, downloader));
						}
						else
						{
							throw new NullPointerException("context is null");
						}
						break;
					default:
						break;
					}
				}
			}
		}
		else
		{
			throw new NullPointerException("context is null");
		}
	}

	/**
	 * 设置状态回调
	 */
	public final void setStatusCallback(UpdateStatusCallback callback)
	{
		this.callback = callback;
	}
	
	/**
	 * 获取渠道号
	 */
	private String getChannel()
	{
		String value = null;
		try
		{
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing metaData bundle makes this throw NullPointerException, and a value that is
			// not a String throws ClassCastException. The general catch turns both into a null
			// channel.
			value = (String) appInfo.metaData.get("CALVATIX_CHANNEL");
		}
		catch (NameNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return value;
	}
	
	/**
	 * Any exception, or storage that is not mounted, gives false.
	 */
	public static boolean canUseExternalStorage()
	{
		boolean canR = false;
		boolean canW = false;
		try
		{
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED))
			{
				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
				if (file.canRead())
				{
					canR = true;
				}
				
				if (file.canWrite())
				{
					canW = true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return canR && canW;
	}
	
	/**
	 * Message codes: 0 carries the request's UpdateInfo to showUpdateDialog, 1 reports status 3
	 * after a request error, and 2 shows a toast after a failed package check.
	 */
	public static final class UpdateHandler extends Handler
	{
		private UpdateManager um;

		public UpdateHandler(UpdateManager um)
		{
			this.um = um;
		}

		@Override
		public final void handleMessage(Message msg)
		{
			if (null != um)
			{
				switch (msg.what)
				{
				case 0:
					UpdateInfo sub = (UpdateInfo)msg.obj;
					um.showUpdateDialog(sub);
					break;
				case 1:
					if (um.listener != null)
					{
						um.listener.onStatus(3);
					}
					break;
				case 2:
					if (null != um.context)
					{
						Toast.makeText(um.context, "安装包解析失败，请稍后尝试重新下载", Toast.LENGTH_SHORT).show();
					}
					break;
		        default:
		        	break;
				}
			}
		}
	}
}
