/*
 * Receives the language change broadcast, stores a non-null language from its extra, then has the
 * manager apply it; a null extra re-applies the stored setting. It uses the manager's context, so
 * a broadcast arriving after unregister throws and the exception is caught and printed.
 */
package com.calvatix.helper.util.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvatix.helper.application.AppConfig;
import com.calvatix.helper.settings.SettingsProvider;

final class LocaleReceiver extends BroadcastReceiver {
	final LocaleManager localeManager;

	LocaleReceiver(LocaleManager localeManager) {
		this.localeManager = localeManager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals(AppConfig.languageChangeAction)) {
				String language = intent.getStringExtra(AppConfig.languageChangeExtra);
				if (language != null) {
					SettingsProvider.putString(this.localeManager.context.getApplicationContext(),
							"config_language_db", language);
				}
				this.localeManager.applyLanguage(language);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
