/*
 * Clears the stored boot-start package setting by writing an empty string under
 * boot_start_app_packagename through SettingsProvider, and returns the boolean that putString
 * reports.
 */
package com.calvatix.helper.util.boot;

import android.content.Context;

import com.calvatix.helper.settings.SettingsProvider;

public final class BootStartHelper {
    /**
     * 将开机启动app的包名写为空
     * @param context
     * @return true or false
     */
    public static boolean hasBootStartApp(Context context){
        return SettingsProvider.putString(context, "boot_start_app_packagename", "");
    }
}
