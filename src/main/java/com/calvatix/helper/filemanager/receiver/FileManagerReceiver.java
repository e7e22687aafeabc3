/*
 * Starts the helper's background services after the device boots. On boot-completed, user-present
 * or a custom boot action, it checks the BootStartPrefs flag. Only while that flag is unset does
 * it start FileManagerService, CalvatixService and the update service, then run BootStartTask on a
 * new thread.
 */
package com.calvatix.helper.filemanager.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calvatix.back.CalvatixWTReceiver;
import com.calvatix.helper.CalvatixService;
import com.calvatix.helper.filemanager.service.FileManagerService;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.baseappinfo.BootStartPrefs;

public class FileManagerReceiver extends CalvatixWTReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class's onReceive is called for every action, including those this method
        // ignores.
        super.onReceive(context, intent);
        String action = intent.getAction();
        try {
            if (Intent.ACTION_BOOT_COMPLETED.equals(action) || Intent.ACTION_USER_PRESENT.equals(action) || "com.duokan.duokanplayer.BOOT_COMPLETED".equals(action)) {
                Log.d("fortest", "action " + action);
                Logger.log("size", "boot completed is run");
                // Only ACTION_BOOT_COMPLETED sets the flag. Until one arrives, each user-present
                // or custom broadcast starts the services again; while the flag stays set, later
                // broadcasts skip the whole block.
                if (!BootStartPrefs.isBootStart(context.getApplicationContext())) {
                    if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
                        // The flag is set before the services start, so an exception in a
                        // startService call below still leaves the boot marked as handled.
                        BootStartPrefs.setBootStart(context.getApplicationContext(), true);
                    }
                    // Service intents must be explicit (Android 5+): the first two name their
                    // class, the update service is looked up by action within this package.
                    Intent fileManagerIntent = new Intent();
                    fileManagerIntent.setAction("com.calvatix.helper.filemanager.service.FileManagerService");
                    fileManagerIntent.setClass(context.getApplicationContext(), FileManagerService.class);
                    context.getApplicationContext().startService(fileManagerIntent);

                    Intent calvatixIntent=new Intent();
                    calvatixIntent.setAction("com.calvatix.helper.CalvatixService");
                    calvatixIntent.setClass(context.getApplicationContext(), CalvatixService.class);
                    context.getApplicationContext().startService(calvatixIntent);


                    // This intent resolves only if a service in this package declares the update
                    // action together with the DEFAULT category in its filter.
                    Intent updateSerice=new Intent();
                    updateSerice.setAction("com.calvatix.action.update.receive");
                    updateSerice.addCategory("android.intent.category.DEFAULT");
                    updateSerice.setPackage(context.getPackageName());
                    context.getApplicationContext().startService(updateSerice);

                    // Failure to create or start the thread is logged without affecting the
                    // services already started.
                    try {
                        //检测是否需要预启动第三方app，在此处启动，不阻塞主线程
                        Thread thread = MiscUtils.newNamedThread(new BootStartTask(this, context), "start_app");
                        thread.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Logger.log("size", "boot completed is run finish");
                }
            }
        } catch (Exception e) {
            // An exception from any startService call is logged, and the remaining starts in the
            // block are skipped.
            e.printStackTrace();
        }
    }
}
