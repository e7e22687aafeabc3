/*
 * Listens for the app's language change broadcast and applies the chosen locale to the context's
 * resources. register installs the receiver, then on a first run whose system language code
 * contains "en" pins English and records it; otherwise it applies the stored setting.
 * applyLanguage maps the names zhcn, zhtw and en to locales and also sets AppConfig.language.
 */
package com.calvatix.helper.util.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;

import com.calvatix.helper.application.AppConfig;
import com.calvatix.helper.settings.SettingsProvider;
import com.calvatix.helper.util.PreferenceHelper;

import java.util.Locale;

public final class LocaleManager {
	/**
	 * Read by the receiver and cleared by unregister.
	 */
	Context context;
	private IntentFilter filter;
	private BroadcastReceiver localeReceiver;

	public LocaleManager(Context context) {
		this.localeReceiver = new LocaleReceiver(this);
		this.context = context;
		this.filter = new IntentFilter();
		this.filter.addAction(AppConfig.languageChangeAction);
	}

	public final void register() {
		try {
			this.context.registerReceiver(this.localeReceiver, this.filter);

			// Its own catch keeps the receiver registered even if the locale step fails.
			try {
				Configuration config = this.context.getResources().getConfiguration();
				// The first-run flag is cleared only on the English path; with a system language
				// of "fr" the stored setting is applied and the flag stays true for the next
				// launch.
				if (PreferenceHelper.getBoolean(this.context, "calvatix.market.first", true)
						&& config.locale.getLanguage().contains("en")) {
					config.locale = new Locale("en");
					this.context.getResources().updateConfiguration(config, this.context.getResources().getDisplayMetrics());
					PreferenceHelper.putBoolean(this.context, "calvatix.market.first", false);
					SettingsProvider.putString(context, "config_language_db",
							AppConfig.Language.en.name());
					AppConfig.language = AppConfig.Language.en.name();
				} else {
					applyLanguage(null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void unregister() {
		try {
			this.context.unregisterReceiver(this.localeReceiver);
			this.context = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void applyLanguage(String language) {
		if (language == null) {
			// Null means no explicit choice, so the stored setting is used, defaulting to zhcn.
			language = SettingsProvider.getString(context, "config_language_db", AppConfig.Language.zhcn.name());
		}

		Configuration configuration = this.context.getResources().getConfiguration();

		AppConfig.language = language;
		// An unknown name such as "de" is still stored in AppConfig.language but leaves the locale
		// unchanged.
		if (language.equals(AppConfig.Language.zhcn.name())) {
			configuration.locale = new Locale("zh", "CN");
		} else if (language.equals(AppConfig.Language.zhtw.name())) {
			configuration.locale = new Locale("zh", "TW");
		} else if (language.equals(AppConfig.Language.en.name())) {
			configuration.locale = new Locale("en");
		}
		this.context.getResources().updateConfiguration(configuration, this.context.getResources().getDisplayMetrics());
	}
}
