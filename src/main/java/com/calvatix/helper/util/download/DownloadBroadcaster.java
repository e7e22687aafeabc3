/*
 * Turns a download task's progress, completion and failure callbacks into app broadcasts keyed by
 * the download uri, and keeps the owning manager's uri-to-task map in step. Every progress call
 * ends with a change broadcast of current and total bytes. When the finished package is the app
 * itself, a notification that opens the APK installer is posted first. Completion drops the uri
 * from the map before its broadcast; failure deletes and unregisters the task, may post a retry
 * dialog, then broadcasts the failure.
 */
package com.calvatix.helper.util.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.calvatix.helper.R;
import com.calvatix.helper.util.MiscUtils;

import java.io.File;

/**
 * 将下载任务的进度、完成和失败以广播发出
 */
final class DownloadBroadcaster implements DownloadTask.DownloadListener
{
    final SelfDownloadManager owner;

    DownloadBroadcaster(SelfDownloadManager owner)
    {
    	this.owner = owner;
    }

    @Override
    public final void onProgress(DownloadInfo info, int nowbytes, int totalbytes)
    {
        // A download counts as finished when both byte counts are equal; the else below belongs to
        // the inner if, so it runs only for a finished download of another package.
        if(nowbytes == totalbytes)
            if(this.owner.context.getPackageName().equals(info.packageName)){
               // 自身更新包下载完成，通知用户安装
               Resources res = this.owner.context.getResources();
            	String title =  res.getString(R.string.notification_calvatix_download_finish_title);
            	NotificationManager nm = (NotificationManager)owner.context.getSystemService(Context.NOTIFICATION_SERVICE);
            	Notification mNotification = new Notification();
             	mNotification.icon =  R.drawable.ic_launcher;
             	mNotification.flags = Notification.FLAG_ONLY_ALERT_ONCE;
             	
               Intent intent = new Intent(Intent.ACTION_VIEW); 

               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 

               intent.setDataAndType(Uri.fromFile(new File(info.filePath)), "application/vnd.android.package-archive"); 

               // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0, so
               // the notification opens this download's file.
               PendingIntent mContentIntent =PendingIntent.getActivity(owner.context, 0, intent,PendingIntent.FLAG_CANCEL_CURRENT); 
              	mNotification.setLatestEventInfo(owner.context, res.getString(R.string.notification_calvatix_download_finish_title), res.getString(R.string.notification_calvatix_download_finish_summary), mContentIntent);
              	// The notification id is fixed at 0, so a later self-update replaces this
              	// notification instead of adding a second one.
              	nm.notify(0,mNotification);
            }else{
            	StringBuilder message = new StringBuilder();
            	message.append(MiscUtils.toTraditionalChinese(owner.context, info.appName));
            	message.append(this.owner.context.getResources().getString(R.string.notification_finish_subfix));
            }
        // Sent on every progress call, finished or not, after any notification above.
        Intent changeIntent = new Intent("com.calvatix.helper.download.change");
        changeIntent.putExtra("com.calvatix.helper.extra.uri", info.uri);
        changeIntent.putExtra("com.calvatix.helper.extra.nowbytes", nowbytes);
        changeIntent.putExtra("com.calvatix.helper.extra.totalbytes", totalbytes);
        this.owner.context.sendBroadcast(changeIntent);
    }

    @Override
    public final void onComplete(String uri){
        // The uri leaves the map before the broadcast, so a receiver that calls getTask for it
        // already gets null.
        this.owner.tasks.remove(uri);
        Intent intent = new Intent("com.calvatix.helper.download.over");
        intent.putExtra("com.calvatix.helper.extra.uri", uri);
        this.owner.context.sendBroadcast(intent);
    }

    @Override
    public final void onError(DownloadInfo info, int errorCode){
        try{
            String errorUri = info.uri;
            String name = info.appName;
            try{
                // The failed task is deleted with delete(false) and dropped from the map before
                // the broadcast, so a retry starts a new task.
                DownloadTask task = this.owner.getTask(errorUri);
                if(task != null){
                    task.delete(false);
                }
                if(this.owner.tasks.containsKey(errorUri)){
                    this.owner.tasks.remove(errorUri);
                }

            }catch (Exception e2){
                e2.printStackTrace();
            }

            Intent intent = new Intent("com.calvatix.helper.download.failed");
            // The retry dialog is offered only for error code 1, only on a download whose flag bit
            // 1 is set, and only while this app's own package is in the foreground; such
            // broadcasts also carry failed type 1.
            if(errorCode == 1 && (info.flags & 1) != 0 && this.owner.context.getPackageName().equals(
                    MiscUtils.getForegroundPackageName(this.owner.context))){
                intent.putExtra("com.calvatix.helper.extra.failed.type", 1);
                // Posted to uiHandler, which runs on the main looper, so the dialog is built on
                // the main thread.
                this.owner.uiHandler.post(new RetryPromptRunnable(this.owner, info));
            }
            intent.putExtra("com.calvatix.helper.extra.uri", errorUri);
            intent.putExtra("com.calvatix.helper.extra.name", name);
            this.owner.context.sendBroadcast(intent);
        }catch (Exception e3){
            e3.printStackTrace();
        }
    }
}
