/*
 * Collects update apks, from finished downloads or local files, into a map keyed by package name,
 * and marks each package as pending. startInstallAll hands every entry whose file exists and
 * parses as an archive to MarketAppInstaller, while onDownloadOver does the same for each download
 * as it completes. installQueue stops a package from being requested twice. Results come back
 * through GhostInstallListener, GhostReceiver and the DownloadListener callbacks, which update the
 * shared map and pending set and then call checkAllInstalled. registerReceiver must run before
 * package-added events can reach GhostReceiver, and unregisterReceiver also drops the context, so
 * it belongs at the end of the manager's use.
 */
package com.calvatix.helper.util.appupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.db.GhostInstallDao;
import com.calvatix.helper.db.ReviewDbHelper;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.baseappinfo.BaseAppInfo;
import com.calvatix.helper.util.baseappinfo.MarketAppInstaller;
import com.calvatix.helper.util.baseappinfo.InstallModeConfig;
import com.calvatix.helper.util.download.DownloadInfo;
import com.calvatix.helper.util.service.DownloadListener;
import com.calvatix.helper.util.service.ServiceConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Tracks apks to update, keyed by package name, and hands each one to MarketAppInstaller. When no
 * tracked package is still pending, it broadcasts ghostAllFinishAction. Item status as set across
 * these classes: 0 added, 1 downloaded, 2 installed, 3 failed or removed.
 */
public final class AppGhostManager implements DownloadListener {

    /**
     * Package-private so GhostInstallListener and GhostReceiver log under the same tag.
     */
    static final String TAG = "AppGhostManager";

    /**
     * Performs the installs and reports each result back through installListener.
     */
    private MarketAppInstaller appInstaller;

    /**
     * Also read by GhostReceiver for deleting apk files and opening the database, and set to null
     * by unregisterReceiver.
     */
    Context context;

    /* 正在安装 */
    private Set installQueue;

    /**
     * Packages not yet settled. The add methods put packages in, and install results and
     * removeTask take them out. Once a run has started, the run ends when this set is empty. As a
     * set, adding the same package twice still leaves one entry.
     */
    Set<String> installingPackages;

    /* 0 待机, 1 正在升级, 2 升级完成 */
    private int state;

    /* 升级包map，key 为包名 */
    Map appInfos;

    /**
     * Stays null if opening the database failed in the constructor, and GhostReceiver creates it
     * again when it needs it.
     */
    GhostInstallDao appInfoDao;

    /**
     * Holds this manager so install results can change item status and the pending set.
     */
    private MarketAppInstaller.InstallListener installListener = new GhostInstallListener(this);

    /**
     * Receives package added and removed broadcasts once registerReceiver has been called.
     */
    private BroadcastReceiver receiver = new GhostReceiver(this);

    /**
     * Filled in by the constructor and used by registerReceiver.
     */
    private IntentFilter intentFilter;

    /**
     * Sets up the installer from the config before attaching the listener, and starts in state 0
     * so nothing broadcasts until startInstallAll runs. A failure to open the database is
     * swallowed and leaves appInfoDao null.
     */
    public AppGhostManager(Context context, InstallModeConfig config) {
        state = 0;
        this.context = context;
        appInstaller = new MarketAppInstaller(this.context);
        appInstaller.setInstallModeConfig(config);
        appInstaller.scheduleConfigMode();
        appInstaller.setListener(installListener);

        appInfos = new ConcurrentHashMap(8);
        installingPackages = new CopyOnWriteArraySet<>();
        installQueue = new HashSet<>();
        try {
            appInfoDao = new GhostInstallDao(ReviewDbHelper.getInstance(this.context).getWritableDatabase());
        } catch (Exception e) {
            e.printStackTrace();
        }
        intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and an IntentFilter with no data scheme
        // does not match intents that have data, so without this line the receiver would get
        // nothing.
        intentFilter.addDataScheme("package");
    }

    /**
     * Exceptions, such as registering twice in some contexts, are only printed.
     */
    public final void registerReceiver() {
        try {
            context.registerReceiver(receiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The context is cleared only if unregistering succeeds. After this, sendUpdateBroadcast has
     * no context to use.
     */
    public final void unregisterReceiver() {
        try {
            context.unregisterReceiver(receiver);
            context = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param task DownLoadInfo
     **/
    public final void addDownloadApk(DownloadInfo task) {
        // Needs a non-empty uri. The first info added for a package stays in the map and later
        // calls do not replace it, but each call still marks the package as pending. If toAppInfo
        // returns null, ConcurrentHashMap rejects the null value and the catch below swallows the
        // error, so the package is neither stored nor marked pending.
        try {
            if (task != null && !TextUtils.isEmpty(task.uri)) {
                if (appInfos != null && !appInfos.containsKey(task.packageName)) {
                    appInfos.put(task.packageName, toAppInfo(task));
                }
                Logger.log(TAG, "add apk " + task.uri + " ----- ");
                installingPackages.add(task.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param localApkInfo 本地apk
     **/
    public final void addApkFile(ApkFileInfo localApkInfo) {
        // Follows the same rules as addDownloadApk for local apk files: the first entry per
        // package wins, and the package is marked pending.
        try {
            if (localApkInfo != null && !TextUtils.isEmpty(localApkInfo.uri)) {
                if (appInfos != null && !appInfos.containsKey(localApkInfo.packageName)) {
                    appInfos.put(localApkInfo.packageName, toAppInfo(localApkInfo));
                }
                Logger.log(TAG, "add apk  " + localApkInfo.uri + " ------- ");
                installingPackages.add(localApkInfo.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Copies the download into a new entry with status 0. appId is parsed only when it is all
     * digits: "123" gives 123, while "12a" or null give 0. A digit string too large for an int
     * makes parseInt throw, and then the method returns null. packageKey, the name GhostReceiver
     * matches against, is the package name.
     */
    private static BaseAppInfo toAppInfo(DownloadInfo task) {
        BaseAppInfo info = null;
        if (task != null) {
            try {
                info = new BaseAppInfo();
                info.packageName = task.packageName;
                info.filePath = task.filePath;
                info.versionName = task.versionName;
                info.versionCode = task.versionCode;
                info.uri = task.uri;
                info.appName = task.appName;
                info.iconUri = task.iconUri;
                info.appId = task.appId != null && task.appId.matches("\\d+") ? Integer.parseInt(task.appId) : 0;
                info.packageKey = task.packageName;
                info.displayVersion = task.versionName;
                info.installedVersionCode = task.versionCode;
                info.status = 0;
            } catch (Exception e) {
                e.printStackTrace();
                info = null;
            }
        }
        return info;
    }

    /**
     * Has no appId, appName or icon to copy, so those stay at their defaults. installedVersionCode
     * is set to the file's own versionCode.
     */
    private static BaseAppInfo toAppInfo(ApkFileInfo localApkInfo) {
        BaseAppInfo appInfo = null;
        if (localApkInfo != null) {
            try {
                appInfo = new BaseAppInfo();
                appInfo.packageName = localApkInfo.packageName;
                appInfo.packageKey = localApkInfo.packageName;
                appInfo.uri = localApkInfo.uri;
                appInfo.versionName = localApkInfo.versionName;
                appInfo.versionCode = localApkInfo.versionCode;
                appInfo.installedVersionCode = localApkInfo.versionCode;
                appInfo.displayVersion = localApkInfo.versionName;
                appInfo.filePath = localApkInfo.filePath;
                appInfo.status = 0;
            } catch (Exception e) {
                e.printStackTrace();
                appInfo = null;
            }
        }
        return appInfo;
    }

    /**
     * Acts only in state 1, so adds and removals made before startInstallAll, or after a run,
     * never broadcast. A null map is treated as finished. Otherwise the run finishes only when the
     * pending set is empty. Finishing sets state 2, empties all three collections and sends the
     * broadcast.
     */
    final void checkAllInstalled() {
        if (state == 1) {
            if (appInfos != null) {
                Logger.log(TAG, "  installing ...   ---- " + installingPackages);
                if (installingPackages != null) {
                    if (installingPackages.isEmpty()) {
                        state = 2;
                        clearQueues();
                        sendUpdateBroadcast();
                        Log.d(TAG, "update all apps over");
                    }
                }
            } else {
                state = 2;
                clearQueues();
                sendUpdateBroadcast();
            }
        }
    }

    /**
     * Emptying installQueue lets a later run request the same packages again.
     */
    private void clearQueues() {
        if (appInfos != null) {
            appInfos.clear();
        }
        if (installQueue != null) {
            installQueue.clear();
        }
        if (installingPackages != null) {
            installingPackages.clear();
        }
    }

    /**
     * Uses context, so it needs a call made before unregisterReceiver.
     */
    private void sendUpdateBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ServiceConstants.ghostAllFinishAction);
        context.sendBroadcast(intent);
    }

    /**
     * Despite its name, this only asks the installer to schedule an update check, and only when
     * the installer's mode is 1. The state is only logged.
     */
    public final void checkOrCancelUpdate() {
        Log.d(TAG, "checkOrCancelUpdate " + state);
        if (appInstaller.getInstallMode() == 1) {
            appInstaller.scheduleUpdateCheck();
        }
    }

    public final int getState() {
        return state;
    }

    /**
     * Returns a new list of the entries with status 0 or 1, meaning not yet installed, failed or
     * removed. It returns null when the map is null or iterating throws.
     */
    public final List getCurrentUpdates() {
        Log.v(TAG, "getCurrentUpdates " + state);
        try {
            if (appInfos != null) {
                List<BaseAppInfo> applist = new ArrayList<>();
                for (Object o : appInfos.values()) {
                    BaseAppInfo info = (BaseAppInfo) o;
                    if (info != null && info.status < 2) {
                        applist.add(info);
                    }
                    Log.v(TAG, "package " + info.packageName + "  status " + info.status);
                }
                return applist;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stops the installer's current and pending work and forgets every tracked package. The
     * broadcast is sent only if a run was in progress, so listeners waiting for the end of a run
     * still get it. Resetting to state 0 allows a fresh startInstallAll.
     */
    public final void cancelUpdate() {
        try {
            appInstaller.clearCurrentTask();
            appInstaller.cancelPending();
            clearQueues();
            if (state == 1) {
                sendUpdateBroadcast();
            }
            state = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Does nothing when the map is empty, so the state stays as it was. Otherwise it enters state
     * 1 and requests an install for each entry not in status 1 or 2. Status 1 entries were already
     * requested by onDownloadOver. An entry whose file is missing, whose filePath is null (new
     * File throws and the catch leaves file null), or which the package manager cannot parse is
     * skipped without any change to its status.
     */
    public final void startInstallAll() {
        Log.d(TAG, "startInstallAllApps " + state);
        int count = getCurrentInstallCount();
        if (count > 0) {
            state = 1;
            for (Object o : appInfos.values()) {
                String filePath = null;
                BaseAppInfo info = (BaseAppInfo) o;
                Log.d(TAG, "startInstallAllApps " + info.packageName + " status " + info.status);
                if (info.status != 2 && info.status != 1) {
                    filePath = info.filePath;
                    File file = null;
                    try {
                        file = new File(filePath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    PackageInfo installInfo = null;
                    if (file != null && file.exists()) {
                        try {
                            installInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // installQueue holds every package already handed to the installer in this
                        // run, so a package that onDownloadOver already requested is not sent
                        // again.
                        if (installInfo != null && !installQueue.contains(info.packageName)) {
                            Logger.log(TAG, "add to install queue  ----> pkg :" + info.packageName);
                            info.checkFlag = false;
                            appInstaller.requestInstall(info, filePath);
                            installQueue.add(info.packageName);
                        }
                    }
                }
            }
            // Checked at once, so a run whose pending set is already empty (for example, every
            // task removed) finishes in the same call.
            checkAllInstalled();
        }
    }

    /**
     * Counts every entry, including installed, failed and removed ones, so any tracked entry is
     * enough to start a run.
     */
    private int getCurrentInstallCount() {
        Log.d(TAG, "getCurrentInstallCount " + state);
        int count = 0;
        if (appInfos != null) {
            Log.d(TAG, "client ask count " + appInfos.size());
            count = appInfos.size();
        }
        return count;
    }

    @Override
    public final void onDownloadFailed(String uri, String reason) {
        // A failed download is treated like a removal: the entry is marked 3 and no longer counts
        // as pending.
        removeTask(uri);
    }

    @Override
    public final void onDownloadOver(final String apkUrl) {
        Log.d(TAG, "onApkDownloadOver " + apkUrl + "   " + Thread.currentThread().getName());
        if (appInfos != null) {
            for (Object o : appInfos.values()) {
                BaseAppInfo appInfo = (BaseAppInfo) o;
                if (appInfo != null && appInfo.uri != null) {
                    if (appInfo.uri.equals(apkUrl)) {
                        appInfo.status = 1;
                        if (appInstaller != null) {
                            appInfo.checkFlag = false;
                            Logger.log(TAG, "  onApkDownloadOver installPool -->> " + installQueue);
                            Logger.log(TAG, "  onApkDownloadOver  installing -->> " + installingPackages);
                            if (!installQueue.contains(appInfo.packageName)) {
                                Logger.log(TAG, "add to install queue  ----> pkg :" + appInfo.packageName);
                                appInstaller.requestInstall(appInfo, appInfo.filePath);
                                installQueue.add(appInfo.packageName);
                            }
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void onDownloadChange(String uri, int receivedBytes, int totalBytes) {

    }

    /**
     * Has effect in any state. The first item with a matching uri is set to status 3 and leaves
     * the pending set, which may end the run.
     */
    public final void removeTask(String uri) {
        if (appInfos != null && uri != null) {
            for (Object o : appInfos.values()) {
                BaseAppInfo appInfo = (BaseAppInfo) o;
                if (appInfo != null && appInfo.uri.equals(uri)) {
                    Log.d(TAG, "task deleted");
                    appInfo.status = 3;
                    installingPackages.remove(appInfo.packageName);
                    break;
                }
            }
            // Runs even when no entry matched, so a removal can end a run that was already waiting
            // on nothing.
            checkAllInstalled();
        }
    }
}
