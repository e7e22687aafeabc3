/*
 * startRecover stores the list and hands it to a RecoverTask on a new thread, which starts,
 * resumes or installs each entry depending on its download status. The download callbacks then
 * match entries by download URL: a finished download goes to MarketAppInstaller, and a failed one
 * is dropped with a toast. RecoverListener and RecoverTask call removeApp as entries finish. The
 * methods here lock the manager before touching the list.
 */
package com.calvatix.helper.recover;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;

import com.calvatix.helper.CalvatixService;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.back.BackAppBean;
import com.calvatix.helper.util.baseappinfo.BaseAppInfo;
import com.calvatix.helper.util.baseappinfo.InstallModeConfig;
import com.calvatix.helper.util.baseappinfo.MarketAppInstaller;
import com.calvatix.helper.util.download.DownloadInfo;
import com.calvatix.helper.util.service.DownloadListener;
import com.calvatix.helper.util.service.PackageListener;

import java.util.List;

/**
 * Restores a list of backed-up apps. Each entry is downloaded through the download service and
 * installed when its download finishes. When removeApp empties the list, the manager broadcasts
 * "com.calvatix.helper.recover.over".
 */
public final class RecoverManager implements DownloadListener, PackageListener {

    /**
     * Pending BackAppBean entries. The list is changed in place by removeApp, so startRecover must
     * be given a list that supports remove.
     */
    List apps;
    private Handler handler;
    MarketAppInstaller appInfoManager;
    CalvatixService service;
    Context context;
    private InstallModeConfig installModeConfig;
    /**
     * Initialized before the constructor body runs, so it is ready when it is passed to
     * setListener.
     */
    private MarketAppInstaller.InstallListener listener = new RecoverListener(this);


    public RecoverManager(Context context, InstallModeConfig installModeConfig, CalvatixService service) {
        this.context = context;
        this.installModeConfig = installModeConfig;
        this.service = service;
        // new Handler() binds to the Looper of the constructing thread, so the failure toasts run
        // on that thread.
        handler = new Handler();
        this.appInfoManager = new MarketAppInstaller(this.context);
        appInfoManager.setInstallModeConfig(installModeConfig);
        appInfoManager.setListener(listener);
    }

    public final void resume() {
        // Only install mode 1 schedules an update check on resume; any other mode does nothing
        // here.
        if (appInfoManager.getInstallMode() == 1) {
            appInfoManager.scheduleUpdateCheck();
        }
    }


    public final void startRecover(List apps) {
        synchronized (this) {
            this.apps = apps;
        }
        // These three installer calls run before RecoverTask is started, so they complete before
        // any install is requested for the new list.
        appInfoManager.scheduleConfigMode();
        appInfoManager.cancelPending();
        appInfoManager.finishCurrentTask();
        new Thread(new RecoverTask(this)).start();

    }

    @Override
    public final void onPackageInstalled(String pkg, PackageInfo info) {

    }

    @Override
    public final void onPackageUpdated(String pkg, PackageInfo info) {
    }

    /**
     * Removes entries whose package name equals appKey. It broadcasts when a removal empties the
     * list, and on every call while no list is set. A call that finds nothing in an already empty
     * list sends nothing.
     */
    final void removeApp(String appKey) {
        synchronized (this) {
            boolean changed = false;
            for (int i = 0; apps != null && i < apps.size(); i++) {
                BackAppBean ba = (BackAppBean) apps.get(i);
                if (ba == null || ba.packageName == null) {
                    continue;
                }
                if (ba.packageName.equals(appKey)) {
                    apps.remove(i);
                    changed = true;
                }
            }
            // Tell listeners once every app has been handled
            if (apps == null || (apps.size() == 0 && changed)) {
                Intent ii = new Intent();
                ii.setAction("com.calvatix.helper.recover.over");
                context.sendBroadcast(ii);
            }
        }
    }

    @Override
    public final void onPackageRemoved(String pkg) {

    }

    @Override
    public final void onDownloadChange(String uri, int current, int total) {

    }

    @Override
    public final void onDownloadFailed(String uri, String message) {
        // Only the first entry with a matching URL is handled. The call to removeApp re-enters the
        // monitor already held, which Java allows, and may broadcast before the toast appears.
        synchronized (this) {
            for (int i = 0; this.apps != null && i < this.apps.size(); i++) {
                BackAppBean ba = (BackAppBean) this.apps.get(i);
                if (ba != null && ba.downloadUrl != null) {
                    if (ba.downloadUrl.equals(uri)) {
                        this.removeApp(ba.packageName);
                        String appName = ba.title;
                        // Posting runs the toast on the handler's thread instead of the callback's
                        // thread.
                        this.handler.post(new DownloadFailedToast(this, appName));
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void onDownloadOver(String uri) {
        // Asks the installer to install the file for the matching entry. The entry stays pending
        // until RecoverListener reports the result, and it also stays if no file path is known for
        // the URL.
        synchronized (this) {
            for (int i = 0; this.apps != null && i < this.apps.size(); i++) {
                BackAppBean bb = (BackAppBean) this.apps.get(i);
                if (bb != null && bb.downloadUrl != null) {
                    if (bb.downloadUrl.equals(uri)) {
                        DownloadInfo info = null;
                        try {
                            // A lookup that throws is treated the same as a missing record, so no
                            // install is requested.
                            info = APPGlobal.instance.getDownloader().
                                    getDownloadInfo(uri);
                        } catch (Exception e) {
                            info = null;
                        }
                        if (info != null && info.filePath != null) {
                            BaseAppInfo app = new BaseAppInfo();
                            app.packageName = bb.packageName;
                            app.targetPackage = bb.packageName;
                            app.versionCode = bb.versionCode;
                            app.versionName = bb.versionName;
                            appInfoManager.requestInstall(app, info.filePath);
                        }
                        break;
                    }
                }
            }
        }
    }
}
