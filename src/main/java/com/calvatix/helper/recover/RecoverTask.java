/*
 * Runs once per startRecover on its own thread, checking and acting on each pending app's download
 * status. Status codes 1 and 7 add a new download through the service binder, and 3 and 9 resume
 * an existing one. Codes 4 and 10 install the downloaded file, or drop the app when the file is
 * gone. Any other code leaves the entry untouched. Installs and download callbacks that arrive
 * later finish the process through RecoverManager.
 */
package com.calvatix.helper.recover;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.back.BackAppBean;
import com.calvatix.helper.util.baseappinfo.BaseAppInfo;
import com.calvatix.helper.util.download.DownloadInfo;

import java.io.File;
import java.util.ArrayList;

final class RecoverTask implements Runnable {

    final RecoverManager manager;

    public RecoverTask(RecoverManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {

        // The monitor is held for the whole pass, so removeApp and download callbacks on other
        // threads wait until every entry has been processed.
        synchronized (manager) {
            if (manager.apps != null) {
                // Iterate over a copy since entries may be removed below
                for (Object application : new ArrayList(manager.apps)) {
                    BackAppBean bb = (BackAppBean) application;
                    // 7 is the fallback, so an app whose status lookup throws gets a new download,
                    // the same as a case-7 app.
                    int status = 7;
                    try {
                        status = APPGlobal.instance.getDownloader().getDownloadStatus(bb.packageName, bb.downloadUrl, bb.packageName, bb.versionCode, bb.versionName);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    switch (status) {
                        case 1:
                        case 7: {
                            // Without a service, no download is added and the entry stays in the
                            // list.
                            if (manager.service != null) {
                                DownloadInfo info = new DownloadInfo();
                                info.appId = bb.sourceDir;
                                info.packageName = bb.packageName;
                                info.versionCode = bb.versionCode;
                                info.versionName = bb.versionName;
                                info.iconUri = bb.iconUrl;
                                info.uri = bb.downloadUrl;
                                info.appName = bb.title;
                                try {
                                    // Errors from the binder are ignored, leaving the app pending
                                    // with no download started.
                                    manager.service.serviceBinder.addDownload(info, false, 0L, false);
                                } catch (Exception e) {
                                }
                            }
                            break;
                        }
                        case 3:
                        case 9:
                            if (manager.service != null) {
                                try {
                                    // Only the download URL identifies the download to resume; a
                                    // thrown error is ignored in the same way.
                                    manager.service.serviceBinder.resumeDownload(bb.downloadUrl, false, false);
                                } catch (Exception e) {
                                }
                            }
                            break;
                        case 4:
                        case 10:
                            // Install the downloaded file if it still exists, otherwise drop the app
                            if (manager.appInfoManager != null) {
                                DownloadInfo info = null;
                                try {
                                    info = APPGlobal.instance.getDownloader().getDownloadInfo(bb.downloadUrl);
                                } catch (Exception ex) {
                                    info = null;
                                }
                                // A record whose file no longer exists on disk is treated like a
                                // missing record and leads to removal.
                                if (info != null && info.filePath != null && new File(info.filePath).exists()) {
                                    BaseAppInfo app = new BaseAppInfo();
                                    app.packageName = bb.packageName;
                                    app.targetPackage = bb.packageName;
                                    app.versionCode = bb.versionCode;
                                    app.versionName = bb.versionName;
                                    // The install result arrives through RecoverListener, which
                                    // then removes the entry.
                                    manager.appInfoManager.requestInstall(app, info.filePath);
                                } else {
                                    // removeApp sends the "over" broadcast if this was the last
                                    // app.
                                    manager.removeApp(bb.packageName);
                                }
                            }
                            break;
                    }

                }
            }
        }
    }


}
