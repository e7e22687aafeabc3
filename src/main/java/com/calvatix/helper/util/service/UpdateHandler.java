/*
 * Runs the download scheduling messages that AutoDownloadUpdateManager posts to its main-looper
 * handler. Message 801 turns the manager's appList into downloadQueue and starts or continues
 * processing. Messages 802 and 803 both call continueDownload for the next queue entry. The
 * handler reads and changes the manager's package-private state directly, so it must stay in the
 * same package.
 */
package com.calvatix.helper.util.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.baseappinfo.BaseAppInfo;

import java.util.Iterator;

final class UpdateHandler extends Handler {
/**
 * Manager whose appList, downloadQueue, currentApp and downloading fields this handler reads and
 * mutates.
 */
final AutoDownloadUpdateManager owner;
UpdateHandler(AutoDownloadUpdateManager owner, Looper looper) {
    super(looper);
    this.owner = owner;
}
@Override
public final void handleMessage(Message msg) {
    switch (msg.what) {
        // Both branches build the queue the same way. If a download is already running,
        // continueDownload is called only when currentApp is null, so the running download is not
        // replaced; otherwise downloading is set true first so the callbacks will accept events.
        case 801:
            try {
                if (owner.downloading) {
                    try {
                        Iterator iterator = owner.appList.iterator();
                        while (true) {
                            if (!iterator.hasNext())
                                break;
                            BaseAppInfo baseAppInfo = (BaseAppInfo) iterator.next();
                            // Entries without a URL or with downloaded-APK info already recorded
                            // are skipped.
                            if (TextUtils.isEmpty(baseAppInfo.downloadUrl))
                                continue;
                            if (AutoDownloadUpdateManager.isApkInstalled(baseAppInfo))
                                continue;
                            // Keyed by URL, so an app already queued is replaced rather than
                            // queued twice.
                            owner.downloadQueue.put(baseAppInfo.downloadUrl, baseAppInfo);
                        }
                        if (owner.downloadQueue.size() > 0) {
                            if (owner.currentApp == null)
                                owner.continueDownload();
                        } else {
                            Logger.log("calvatix", "自动下载 下载列表为空 停止下载");
                            owner.stopAll();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                try {
                    Iterator iterator = owner.appList.iterator();
                    while (true) {
                        if (!iterator.hasNext())
                            break;
                        BaseAppInfo baseAppInfo = (BaseAppInfo) iterator.next();
                        if (TextUtils.isEmpty(baseAppInfo.downloadUrl))
                            continue;
                        if (AutoDownloadUpdateManager.isApkInstalled(baseAppInfo))
                            continue;
                        owner.downloadQueue.put(baseAppInfo.downloadUrl, baseAppInfo);
                    }
                    if (owner.downloadQueue.size() > 0) {
                        owner.downloading = true;
                        owner.continueDownload();
                    } else {
                        // Nothing left to fetch, so pending messages are cancelled and the queue
                        // is cleared.
                        Logger.log("calvatix", "自动下载 下载列表为空 停止下载");
                        owner.stopAll();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        // 802 and 803 do the same work; they differ only in who posts them and the delay, so
        // cancelling one code leaves the other pending.
        case 802:
            try {
                owner.continueDownload();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        case 803:
            try {
                owner.continueDownload();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return;
        // Other message codes are ignored.
        default:
    }
}
}
