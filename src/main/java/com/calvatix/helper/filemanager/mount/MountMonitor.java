/*
 * Tracks storage devices as they are mounted and removed. onDeviceMounted records the path,
 * rewrites the saved list, sends a mount broadcast and queues toast or dialog messages to
 * MountHandler. onMountPointChanged stores the path to watch and starts the handler's 3-second
 * unmount poll, plus a removal toast and dialog dismissal. The handler runs on the main looper and
 * reads and writes this object's package-private fields.
 */
package com.calvatix.helper.filemanager.mount;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvatix.helper.filemanager.ui.MountNewDeviceDialog;
import com.calvatix.helper.util.Logger;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 添加设备处理
 */
public final class MountMonitor {

    /**
     * Kept as given; the dialog itself is built from its application context.
     */
    public MountMonitor(Context context) {
        this.context=context;
    }

    /** Context used for files, broadcasts and dialogs. */
    Context context;

    /**
     * 要显示的对话框
     */
    MountNewDeviceDialog dialog;

    /**
     * 已挂载设备集合
     */
    private Set mountedPaths = new HashSet();

    /**
     * 当前设备目录
     */
    String mountPath;
    /**
     * Starts true; the handler clears it after broadcasting an unmount, and onMountPointChanged
     * sets it again.
     */
    boolean notifyUnmount = true;

    /**
     * Bound to the main looper at construction, so the dialog and toasts run on the main thread
     * whichever thread calls in.
     */
    Handler handler=new MountHandler(this, Looper.getMainLooper());

    /**
     * 添加设备消息
     * @param devicePath 新设备的目录
     */
    public void onDeviceMounted(String devicePath) {

        try{
            //保存当前挂载信息
            mountedPaths.add(devicePath);

            try {
                // The file is rewritten in full on every mount with the whole set, one path per
                // line, in the set's iteration order.
                FileOutputStream fileOutput = context.openFileOutput
                        ("file_manager", Context.MODE_PRIVATE | Context
                                .MODE_MULTI_PROCESS);
                BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter (fileOutput));
                Iterator itr = mountedPaths.iterator();

                while (itr.hasNext()) {
                    String path = (String) itr.next();
                    bufferedWriter.write(path + "\n");
                }
                bufferedWriter.close();
                fileOutput.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            //发送广播消息
            Intent intent = new Intent();
            // Sent even if saving failed, since the IO errors are caught above.
            intent.setAction("com.calvatix.helper.filemanager.mount");
            context.sendBroadcast(intent);


            //通知显示新设备消息提示
            try {

                //文件管理器在前台时只显示提示，否则同时显示对话框
                if (isFileManagerForeground()) {
                    Logger.log("size", "doMountNewDevice show_hint ");
                    // Removing a pending code 3 before reposting it folds bursts together: two
                    // mounts within 100 ms produce one toast.
                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(3,100);
                } else {


                    Logger.log("size", "doMountNewDevice show_dialog ");
                    // When the file manager is not in front, the dialog message, carrying the path
                    // in obj, goes out at once and the toast follows 100 ms later.
                    Message message = handler.obtainMessage();
                    message.obj=devicePath;
                    message.what=1;
                    handler.removeMessages(3);
                    handler.sendEmptyMessageDelayed(3,100);
                    handler.sendMessage(message);

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 移除设备消息
     * @param path 被移除设备的目录
     */
    public void onMountPointChanged(String path) {

        try{

            Logger.log("size", "doMoveMount dismiss_hint ");
            // Set before the poll is scheduled, so the next code 5 checks this path and may
            // broadcast once for it.
            this.mountPath=path;
            this.notifyUnmount=true;
            //循环广播
            handler.removeMessages(5);
            // Clearing pending code 5 keeps only one polling chain; without it each call would
            // start another 3-second loop.
            handler.sendEmptyMessageDelayed(5,150);

            handler.removeMessages(4);
            handler.sendEmptyMessageDelayed(4,100);

            if (dialog != null && dialog.isShowing()) {
                Logger.log("size", "doMoveMount dismiss_dialog ");

                // The handler checks isShowing() again before dismissing, because the state can
                // change before the message runs.
                handler.sendEmptyMessage(2);
            }


        }catch(Exception e){
        e.printStackTrace();
        }
    }

    /**
     * @return 当前Activity是否是文件管理器
     */
    private boolean isFileManagerForeground() {

        try {
            ActivityManager am = (ActivityManager) context.getApplicationContext
                    ().getSystemService(Context.ACTIVITY_SERVICE);
            // Takes the top two tasks; when the top one is the package installer, the task beneath
            // it is checked instead. With only one task, get(1) throws, which is caught and gives
            // false.
            List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(2);
            if (rti != null && rti.size() > 0) {
                if (isFileManagerActivity(rti.get(0).topActivity.getClassName())) {
                    return true;
                }else if("com.android.packageinstaller".equals(rti.get(0).topActivity
                        .getPackageName().toLowerCase())){

                    if(isFileManagerActivity(rti.get(1).topActivity.getClassName())){
                        return true;
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches exact class names of three activities; subclasses or other names never match.
     */
    private static boolean isFileManagerActivity(String className) {
        try {
            return "com.calvatix.helper.filemanager.FileMangerEnterAct".equals(className)
                    ||"com.calvatix.helper.filemanager.FileManagerListAct".equals(className)
                    || "com.calvatix.helper.filemanager.imagescan.ImageWatcherAct".equals
                    (className);
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }
}
