/*
 * Handles the settings and account broadcasts the registry subscribes to: each action updates a
 * static AppConfig flag and persists it, calls the account object, or forwards download control to
 * the registry's listener. Every branch catches and prints its own failure, so one bad broadcast
 * leaves the other settings untouched.
 */
package com.calvatix.helper.util.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.application.AppConfig;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.PreferenceHelper;

final class ConfigBroadcastReceiver extends BroadcastReceiver {
	final ConfigReceiverRegistry manager;

	ConfigBroadcastReceiver(ConfigReceiverRegistry configReceiverRegistry) {
		this.manager = configReceiverRegistry;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.calvatix.helper.account.login")) {
			try {
				// A missing extra passes a null auth code through to login.
				String authcode = intent.getStringExtra("calvatix_account_authcode");
				APPGlobal.instance.getAccount().login(authcode);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (intent.getAction().equals("com.calvatix.helper.account.loginout")) {
			try {
				APPGlobal.instance.getAccount().logout();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (intent.getAction().equals(ServiceConstants.autoDeleteFileAction)) {
			try {
				// The current flag is the default, so a broadcast without the extra stores the
				// unchanged value again.
				boolean autoDelete = intent.getBooleanExtra(ServiceConstants.autoDeleteUpdateFileKey, AppConfig.removeApkAfterInstall);

				if (autoDelete) {
					AppConfig.removeApkAfterInstall = true;
					PreferenceHelper.putBoolean(context, "config_removeInstalledApkFile", true);
				} else {
					AppConfig.removeApkAfterInstall = false;
					PreferenceHelper.putBoolean(context, "config_removeInstalledApkFile", false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (intent.getAction().equals(ServiceConstants.silentInstallAction)) {

		} else if (intent.getAction().equals(ServiceConstants.autoDownloadUpdateFileAction)) {
			try {
				boolean autoDownloadUpdate = intent.getBooleanExtra(ServiceConstants.autoDownloadUpdateFileKey, AppConfig.autoDownloadUpdate);

				if (autoDownloadUpdate) {
					AppConfig.autoDownloadUpdate = true;
					PreferenceHelper.putBoolean(context, "config_autoDownloadApkUpdateFileInBack", true);

					// Turning auto download on schedules it and turning it off stops all
					// downloads; with no listener only the flag and preference change.
					if (this.manager.listener != null)
						this.manager.listener.scheduleAutoDownload();
				} else {
					AppConfig.autoDownloadUpdate = false;
					PreferenceHelper.putBoolean(context, "config_autoDownloadApkUpdateFileInBack", false);

					if (this.manager.listener != null)
						this.manager.listener.stopAll();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (intent.getAction().equals(ServiceConstants.pauseDownloadAction)) {
			try {
				// A missing extra still reaches the listener as a null URL.
				String uri = intent.getStringExtra(ServiceConstants.autoDownloadUpdateUrlKey);
				if (this.manager.listener != null) {
					this.manager.listener.onDownloadPaused(uri);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (intent.getAction().equals(ServiceConstants.bootShowDialogAction)) {
			try {
				// Unlike the other flags, a missing extra defaults to false, which turns the
				// prompt off.
				boolean prompt = intent.getBooleanExtra(ServiceConstants.bootShowDialogKey, false);
				boolean b;
				AppConfig.bootCheckUpdatePrompt = b = prompt;
				// Written through multi-process shared preferences directly; apply stores
				// asynchronously, so the value may not be on disk yet when the log line runs.
				SharedPreferences.Editor editor = context.getSharedPreferences("com.calvatix.helper", Context.MODE_MULTI_PROCESS).edit();
				editor.putBoolean("config_bootCheckUpdateApkPromptUser", b).apply();
				Logger.log("size", "update check == " + AppConfig.bootCheckUpdatePrompt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
