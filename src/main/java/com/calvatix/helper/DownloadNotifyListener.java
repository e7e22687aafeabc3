/*
 * Reacts to download events for downloads that a push started, which
 * CalvatixService.pendingDownloads holds. A finished one is taken off that list and announced with
 * a toast; when a file path is known, it also gets a notification whose tap opens the installer. A
 * failed one is taken off the list and logged. Every finish or failure, pushed or not, then has
 * the service send the download count again.
 */
package com.calvatix.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.download.DownloadInfo;
import com.calvatix.helper.util.service.DownloadListener;
import com.calvatix.helper.util.toast.Toaster;

/**
 * Follows the downloads that pushes started (CalvatixService.pendingDownloads): when one is over it
 * tells the user, with a notification that opens the installer; over or failed, it leaves the
 * pending list and the download count is sent again.
 */
final class DownloadNotifyListener implements DownloadListener {
    final CalvatixService service;

    DownloadNotifyListener(CalvatixService service) {
        this.service = service;
    }

    // Removes the pending push entry of this uri and returns it, or null
    private DownloadInfo removePending(String uri) {
        // A linear scan by uri that removes only the first match, so a duplicate uri leaves its
        // other entries pending. Removing inside the loop is harmless because the method returns
        // right away.
        if (uri == null || service.pendingDownloads == null) return null;
        for (int i = 0; i < service.pendingDownloads.size(); i++) {
            DownloadInfo info = (DownloadInfo) service.pendingDownloads.valueAt(i);
            if (info != null && uri.equals(info.uri)) {
                service.pendingDownloads.removeAt(i);
                return info;
            }
        }
        return null;
    }

    @Override
    public final void onDownloadOver(String uri) {
        DownloadInfo pushed = removePending(uri);
        if (pushed != null) {
            try {
                DownloadInfo stored = service.downloadManager.getDownloadInfo(uri);
                // The stored record's path wins over the one kept with the push. A stored record
                // whose path is empty still wins, and then no notification is posted.
                String path = stored != null ? stored.filePath : pushed.filePath;
                String text = service.getString(R.string.toast_push_info_download_finish, pushed.appName);
                Toaster.showShort(service.getApplicationContext(), text);
                if (!TextUtils.isEmpty(path)) {
                    Notification notification = new Notification.Builder(service.getApplicationContext())
                            .setSmallIcon(R.drawable.notification_icon)
                            .setContentTitle(service.getString(R.string.notification_push_downloadfinish))
                            .setContentText(text)
                            .setAutoCancel(true)
                            .setContentIntent(CalvatixService.buildInstallIntent(service, path))
                            .getNotification();
                    NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                    // The uri's hash is the notification id, so a second finish of the same uri
                    // replaces the earlier notification instead of adding one.
                    nm.notify(uri.hashCode(), notification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        service.notifyDownloadCenterCount();
    }

    @Override
    public final void onDownloadChange(String uri, int byteNow, int totalByte) {
    }

    @Override
    public final void onDownloadFailed(String uri, String name) {
        if (removePending(uri) != null) {
            Logger.d("calvatix", "push download failed " + uri);
        }
        service.notifyDownloadCenterCount();
    }
}
