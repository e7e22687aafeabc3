/*
 * Runs the UI and polling side of mount handling on the looper it is given, switching on integer
 * codes sent by MountMonitor. Code 1 shows a new-device dialog for the mount point in message.obj,
 * 2 dismisses it, 3 and 4 show mount and removal toasts, and 5 polls the current mount path. It
 * reads and writes the monitor's dialog, mountPath, notifyUnmount and handler fields directly.
 * Code 5 reposts itself every 3 seconds, so once started by the monitor it keeps running until
 * those messages are removed.
 */
package com.calvatix.helper.filemanager.mount;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calvatix.helper.R;
import com.calvatix.helper.filemanager.ui.MountNewDeviceDialog;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.toast.FloatToast;

import java.io.File;

final class MountHandler extends Handler {
    /**
     * Shared state lives on this monitor; all changes made here run on the handler's looper
     * thread.
     */
    final MountMonitor monitor;

    MountHandler(MountMonitor mountMonitor, Looper looper)
    {
        super(looper);
        monitor = mountMonitor;
    }

    @Override
    public final void handleMessage(Message message)
    {
        try{
            switch(message.what)
            {
                case 1:
                String s = (String)message.obj;

                try {
                    // A new dialog is made only when none is showing, and not at all when the
                    // MiscUtils device check returns true.
                    if ( (monitor.dialog == null || !monitor.dialog.isShowing()) && !MiscUtils.isXiaomiTvBox() )
                    {

                            monitor.dialog = new MountNewDeviceDialog(monitor.context.getApplicationContext());
                            // With an empty mount point the new dialog is stored but never shown,
                            // so the next code 1 message sees isShowing() false and replaces it.
                            if(!TextUtils.isEmpty(s))
                            {
                                monitor.dialog.setMountPoint(s);
                                monitor.dialog.show();
                            }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

                case 2:
                if ( monitor.dialog != null && monitor.dialog.isShowing() )
                    monitor.dialog.dismiss();
                break;

                //新设备提示
                case 3:
                String text = monitor.context.getString(R.string.mount_new_device_dialog_title);
                if(!MiscUtils.isXiaomiTvBox())try{
                    FloatToast.getInstance();
                    FloatToast.show(text);
                }catch(Exception e){
                    e.printStackTrace();
                }

                break;

                //卸载
                case 4:
                String s2 = monitor.context.getString(R.string.mount_remove_device_dialog_title);
                if(!MiscUtils.isXiaomiTvBox())try{
                    FloatToast.getInstance();
                    FloatToast.show(s2);
                }catch(Exception e){
                    e.printStackTrace();
                }
                break;

                //每3秒检查设备目录，不可用时发送一次卸载广播
                case 5:


                File file=new File(monitor.mountPath);
                // Since && binds tighter than ||, the path counts as unmounted when it is missing
                // or is neither readable nor writable; a read-only path still counts as mounted.
                boolean unmounted = !file.exists() || !file.canWrite() && !file.canRead();
                // notifyUnmount limits this to one broadcast per onMountPointChanged call, which
                // sets it back to true.
                if(unmounted&&monitor.notifyUnmount){
                    //发送广播消息
                    Intent intent = new Intent();
                    intent.setAction("com.calvatix.helper.filemanager.unmount");
                    monitor.context.sendBroadcast(intent);
                    monitor.notifyUnmount=false;
                }

                // Reposted whether or not the device is gone, so polling continues; if mountPath
                // is null, new File(null) throws NullPointerException, the outer catch takes it
                // and no repost happens.
                monitor.handler.sendEmptyMessageDelayed(5,3000);

                break;

                default:
                break;
            }

        }catch(Exception e){
            e.printStackTrace();
        }


    }
}
