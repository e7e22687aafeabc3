/*
 * Launches the app whose package name is stored under boot_start_app_packagename in settings.
 * FileManagerReceiver runs it on its own thread after boot. Nothing happens when the setting is
 * null or empty, and any failure is only logged.
 */
package com.calvatix.helper.filemanager.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.settings.SettingsProvider;

final class BootStartTask implements Runnable {
    final FileManagerReceiver receiver;
    final Context context;

    BootStartTask(FileManagerReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public final void run() {
        // Uses the application context because this runs on another thread, possibly after the
        // receiver's onReceive has returned.
        Context ctx = this.context.getApplicationContext();
        try {
            String packageName = SettingsProvider.getString(ctx, "boot_start_app_packagename", null);
            if (!TextUtils.isEmpty(packageName)) {
                APPGlobal.instance.getLocalAppManager().launchApp(ctx, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
