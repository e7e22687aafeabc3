/*
 * Holds process-wide settings as static fields: the static block sets the defaults, and
 * loadConfig, which APPGlobal.onCreate calls, overwrites the update, language and boot-prompt
 * settings from stored preferences.
 */
package com.calvatix.helper.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.calvatix.helper.settings.SettingsProvider;
import com.calvatix.helper.util.PreferenceHelper;

public final class AppConfig {

	public static int defaultTimeout;
	public static int maxRetryCount;
	public static int animTime;// 默认动画时长
    public static int maxConcurrency;
    public static int displayMode;
    public static boolean removeApkAfterInstall;
    public static boolean checkUpdateNotify;// 检测更新提示
    public static boolean autoDownloadUpdate;// 自动下载更新包

    /**
     * Fallback for autoDownloadUpdate in loadConfig; APPGlobal.onCreate sets it false before
     * calling loadConfig when external storage is unavailable.
     */
    public static boolean autoDownloadDefault;

    public static String language;

    public static String languageChangeAction;

    public static String languageChangeExtra;

    // 开机启动检查升级软件弹窗设置
    public static boolean bootCheckUpdatePrompt;
    public static boolean homeKeyShortcutDefault;

    static {
        defaultTimeout = 3 * 1000;
        maxRetryCount = 5;
        animTime = 100;
        maxConcurrency = 2;
        displayMode = 1;
        removeApkAfterInstall = true;
        checkUpdateNotify = true;
        autoDownloadUpdate = true;
        autoDownloadDefault = true;

        language = null;
        languageChangeAction = "com.calvatix.helper.language.change";

        languageChangeExtra = "com.calvatix.helper.language.change.extra";

        bootCheckUpdatePrompt = true;

        homeKeyShortcutDefault = false;
    }

    public static void loadConfig(Context context) {
        AppConfig.removeApkAfterInstall = PreferenceHelper.getBoolean(context, "config_removeInstalledApkFile", true);
        AppConfig.checkUpdateNotify = PreferenceHelper.getBoolean(context, "config_checkHaveUpdateApkNotifyUser", true);
        AppConfig.autoDownloadUpdate = PreferenceHelper.getBoolean(context, "config_autoDownloadApkUpdateFileInBack", autoDownloadDefault);

        // Language is read from SettingsProvider first. When it is absent, the value comes from
        // the default preferences' config_language key, or is zhcn if that key is missing, and is
        // then written back to SettingsProvider so later starts take the else branch.
        AppConfig.language = SettingsProvider.getString(context, "config_language_db", null);
        if (AppConfig.language == null) {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            if (sharedPref.contains("config_language")) {
                AppConfig.language = PreferenceHelper.getString(context, "config_language", Language.zhcn.name());
            } else {
                AppConfig.language = Language.zhcn.name();
            }
            SettingsProvider.putString(context, "config_language_db", AppConfig.language);
        } else {
            // Reads the same key again; because the first read was non-null, the zhcn default only
            // applies if the value disappears between the two reads.
            AppConfig.language = SettingsProvider.getString(context, "config_language_db", Language.zhcn.name());
        }

        SharedPreferences sp = context.getSharedPreferences("com.calvatix.helper",
               Context.MODE_MULTI_PROCESS);
        // Read from a separate multi-process preferences file; its default of false differs from
        // the static block's true, so a missing key turns the prompt off.
        AppConfig.bootCheckUpdatePrompt = sp.getBoolean("config_bootCheckUpdateApkPromptUser", false);
    }

    /**
     * Returns zhcn for a null or empty name and for any name that is not a constant: for example,
     * "fr" makes valueOf throw, and the exception is swallowed.
     */
    public static Language getLanguage() {
        Language language = Language.zhcn;
        if (!TextUtils.isEmpty(AppConfig.language)) {
            try {
                language = Language.valueOf(AppConfig.language);
            } catch (Exception e) {
            }
        }
        return language;
    }

    public enum Language {
        zhcn, zhtw, en
    }

}
