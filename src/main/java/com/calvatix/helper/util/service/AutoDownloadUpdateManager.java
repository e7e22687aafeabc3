/*
 * Downloads update packages automatically, one at a time, with all scheduling on the main looper.
 * startAutoDownload builds appList from the update information. Unless every package file already
 * exists, auto-download is off or storage is short, it clears old state and posts message 801
 * after one second. UpdateHandler then fills downloadQueue, keyed by download URL, and calls
 * continueDownload, which checks one entry and starts or resumes its download. Finish and failure
 * callbacks for the current URL drop that entry and post 803 after 11 seconds, and skipped entries
 * post 802 after 10 ms. Once the queue is empty, resetUpdatePreference clears a prompt flag and
 * stopAll cancels pending messages.
 */
package com.calvatix.helper.util.service;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.application.AppConfig;
import com.calvatix.helper.util.LocalAppManager;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.baseappinfo.BaseAppInfo;
import com.calvatix.helper.util.baseappinfo.BootStartPrefs;
import com.calvatix.helper.util.baseappinfo.UpdateInformation;
import com.calvatix.helper.util.download.DownloadDao;
import com.calvatix.helper.util.download.DownloadDbHelper;
import com.calvatix.helper.util.download.DownloadInfo;
import com.calvatix.helper.util.download.DownloadTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 自动下载升级包
 */
public final class AutoDownloadUpdateManager implements DownloadListener, UpdateDownloadListener {
    private boolean enabled = true;
    /**
     * BaseAppInfo entries from the last startAutoDownload call, rebuilt on every call;
     * UpdateHandler reads it when message 801 arrives.
     */
    List appList;
    private final String tag = "ServiceAutoDownloadUpdateManager";
    /**
     * Set to true by UpdateHandler the first time a queue is built, and the callbacks act only
     * while it is true. stopAll does not clear it, so later 801 messages take the branch that
     * calls continueDownload only when currentApp is null.
     */
    boolean downloading = false;
    /**
     * Entry whose download is in progress, or null. Callbacks act only when the reported URL
     * equals its downloadUrl.
     */
    BaseAppInfo currentApp;
    /**
     * Raw map from download URL to BaseAppInfo, so apps sharing a URL collapse into one entry;
     * iteration order is HashMap order, not insertion order.
     */
    HashMap downloadQueue = new HashMap();
    private boolean monitoring = false;
    /**
     * Written by TrafficMonitor: true when the last 5-second sample moved at most 512000 bytes.
     */
    private boolean lowTraffic = false;
    /**
     * Bound to the main looper, so the 801, 802 and 803 messages and the continueDownload calls
     * they trigger all run on the main thread.
     */
    private Handler handler = new UpdateHandler(this,
            Looper.getMainLooper());
    private TrafficMonitor listener;
    private Context context;
    public AutoDownloadUpdateManager(final Context con) {
        context = con;
    }

    /**
     * 根据更新信息启动自动下载流程
     */
    public final void startAutoDownload(List updateApps) {
        // The completion check stops at the first package without an existing file. Example: with
        // three updates where the second has no file, the flag turns false there and the third
        // file is never checked, but all three still go into appList.
        try {
            boolean allDownloadCompleted = true;//判断安装包是否下载完成
            appList = new ArrayList();
            if (updateApps != null && updateApps.size() > 0) {
                UpdateInformation data;
                Iterator it2 = updateApps.iterator();
                while (it2.hasNext()) {
                    data = (UpdateInformation) it2.next();
                    BaseAppInfo bai = data.appInfo;
                    appList.add(bai);
                    DownloadInfo downloadInfo = data.downloadInfo;
                    if (allDownloadCompleted) {
                        if (downloadInfo == null || TextUtils.isEmpty(downloadInfo.filePath)) {
                            allDownloadCompleted = false;
                        } else {
                            File file = new File(downloadInfo.filePath);
                            if (!file.exists()) {
                                allDownloadCompleted = false;
                            }
                        }
                    }
                }
            }
            // Also true for a null or empty list, so empty input only resets the prompt
            // preferences.
            if (allDownloadCompleted) {
                //全部下载完成
                resetUpdatePreference();
                return;
            }

            //判断设置状态
            if (!AppConfig.autoDownloadUpdate || !hasSpaceForApps(appList)) {
                resetUpdatePreference();
                return;
            }

            // Clearing the previous queue and pending messages first makes the new list replace,
            // not merge with, an earlier run.
            stopAll();
            Logger.log("calvatix", "自动下载 下载信息变动 初始化下载信息");
            scheduleAutoDownload();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds the size of each non-null entry and asks hasFreeSpace for strictly more free space.
     * Example: 30 MB + 20 MB needs more than 50 MB free. A null list sums to 0, which still needs
     * some free space.
     */
    private static boolean hasSpaceForApps(List updateApps) {
        long maxTotalSize = 0L;
        if (updateApps != null) {
            Iterator iterator = updateApps.iterator();
            while (iterator.hasNext()) {
                BaseAppInfo bai = (BaseAppInfo) iterator.next();
                if (bai != null) {
                    maxTotalSize += bai.size;
                }
            }
        }
        return hasFreeSpace(maxTotalSize);
    }

    public final void scheduleAutoDownload() {
        try {
            Logger.log("calvatix", "自动下载 开始自动下载流程");
            boolean autoDownloadUpdate = AppConfig.autoDownloadUpdate;
            if (autoDownloadUpdate && appList != null) {
                // Removing before sending makes calls within the same second collapse into one 801
                // message.
                handler.removeMessages(801);
                handler.sendEmptyMessageDelayed(801, 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the first queue entry and either skips it (drop, then post 802 or reset when the queue
     * is empty) or starts its download; completion then comes back through onDownloadOver or
     * onDownloadFailed.
     */
    final void continueDownload() {
        String packageName = null;
        Logger.log("calvatix", "自动下载 继续下载安装包");
        try {
            // Cleared first so that, with an empty queue, the final branch runs and stopAll ends
            // the flow.
            currentApp = null;
            if (downloadQueue != null && downloadQueue.size() > 0) {
                //取出队列中第一个
                Iterator iterator = downloadQueue.entrySet().iterator();
                if (iterator.hasNext()) {
                    Map.Entry baseAppInfo = (Map.Entry) iterator.next();
                    // The key is the download URL that UpdateHandler used, despite the local's
                    // name.
                    packageName = (String) baseAppInfo.getKey();
                    currentApp = (BaseAppInfo) baseAppInfo.getValue();
                }
            }
            if (currentApp != null) {
                // hasCompletedDownload gives false when the download database already holds an
                // existing file with a higher version. Example: remoteVersionCode 20 and a stored
                // file at 21 drops the entry.
                if (!hasCompletedDownload(this.currentApp)) {
                    Log.d("fortest"," cunzai di banben " + this.currentApp.name);
                    downloadQueue.remove(packageName);
                    if (downloadQueue != null && downloadQueue.size() > 0) {
                        scheduleContinue();
                    } else {
                        resetUpdatePreference();
                    }
                    return;
                }
                // The entry is dropped if free space does not exceed this app's own size or if the
                // package is no longer installed.
                if (!hasFreeSpace(currentApp.size) || !APPGlobal.instance.getLocalAppManager().isInstalled(currentApp.packageName)) {
                    Logger.log("calvatix", "自动下载 下载的安装包过大或用户没有安装此应用（已卸载）" + currentApp.name);
                    downloadQueue.remove(currentApp.downloadUrl);
                    if (downloadQueue != null && downloadQueue.size() > 0) {
                        scheduleContinue();
                    } else {
                        resetUpdatePreference();
                    }
                    return;
                }

                Logger.log("calvatix", "自动下载 可以下载 进行下载判断  " + currentApp.name);
                // A false result (empty URL, an unhandled status or a failed start) drops the
                // entry and moves on.
                if (!startOrResumeDownload(currentApp)) {
                    Logger.log("calvatix", "自动下载 可以下载 安装包已经下载 无需重复下载  " + currentApp.name);
                    downloadQueue.remove(currentApp.downloadUrl);
                    if (downloadQueue != null && downloadQueue.size() > 0) {
                        scheduleContinue();
                    } else {
                        resetUpdatePreference();
                    }
                }

                Logger.log("calvatix", "自动下载 可以下载 安装包下载正常执行  " + currentApp.name);
            } else if (packageName != null) {
                Logger.log("calvatix", "自动下载 继续下载安装包 下载信息为空");
                downloadQueue.remove(packageName);
                if (downloadQueue != null && downloadQueue.size() > 0) {
                    scheduleContinue();
                } else {
                    resetUpdatePreference();
                }
            } else {
                // Reached only when the queue is empty, so the whole flow stops.
                Logger.log("calvatix", "自动下载 继续下载安装包 下载地址错误");
                stopAll();
            }
        } catch (Exception e) {
            // Any exception aborts the entire flow rather than skipping one entry.
            Logger.log("calvatix", "自动下载 继续下载安装包 错误");
            stopAll();
            e.printStackTrace();
        }

    }

    /**
     * Posting 802 runs the next entry in a fresh handler message instead of recursing inside
     * continueDownload; removeMessages keeps at most one pending.
     */
    private void scheduleContinue() {
        try {
            Logger.log("calvatix", "下载流程暂时停顿 等 10 后继续下载流程。");
            handler.removeMessages(802);
            handler.sendEmptyMessageDelayed(802, 10L);
        } catch (Exception ex) {
        }
    }

    /**
     * Cancels all three message codes and empties the queue; appList and downloading are left
     * untouched.
     */
    public final void stopAll() {
        try {
            Logger.log("calvatix", "***结束所有下载流程");
            if (handler != null) {
                handler.removeMessages(801);
                handler.removeMessages(802);
                handler.removeMessages(803);
            }

            currentApp = null;
            if (downloadQueue != null) {
                downloadQueue.clear();
            }

            listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A pause of the current download ends the whole automatic flow and discards the remaining
     * queue.
     */
    public final void onDownloadPaused(String pkg) {
        try {
            if (downloading && currentApp != null && !TextUtils.isEmpty(pkg) && pkg.equals(currentApp.downloadUrl)) {
                Logger.log("calvatix", " 下载应用被手动暂停时 停止全部自动下载流程");
                stopAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A failed package is not retried: it leaves the queue and the next entry runs after 11
     * seconds via 803.
     */
    @Override
    public final void onDownloadFailed(String pkg, String reason) {
        if (AppConfig.autoDownloadUpdate) {
            try {
                if (downloading && !TextUtils.isEmpty(pkg) && currentApp != null && pkg.equals(currentApp.downloadUrl)) {
                    Logger.log("calvatix", currentApp.name + " 更新包下载失败");
                    if (downloadQueue != null) {
                        downloadQueue.remove(currentApp.downloadUrl);
                        currentApp = null;
                        // When the failed entry was the last one, preferences are reset and the
                        // flow stops.
                        if (downloadQueue != null && downloadQueue.size() > 0) {
                            handler.removeMessages(803);
                            handler.sendEmptyMessageDelayed(803, 11000L);
                        } else {
                            resetUpdatePreference();

                            stopAll();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Success follows exactly the same path as failure: the entry leaves the queue and the next
     * one follows 11 seconds later.
     */
    @Override
    public final void onDownloadOver(String pkg) {
        if (AppConfig.autoDownloadUpdate) {
            try {
                if (downloading && !TextUtils.isEmpty(pkg) && currentApp != null && pkg.equals(currentApp.downloadUrl)) {
                    Logger.log("calvatix", currentApp.name + " 更新包下载成功");
                    if (downloadQueue != null) {
                        downloadQueue.remove(currentApp.downloadUrl);
                        currentApp = null;
                        if (downloadQueue != null && downloadQueue.size() > 0) {
                            handler.removeMessages(803);
                            handler.sendEmptyMessageDelayed(803, 11000L);
                        } else {
                            resetUpdatePreference();
                            stopAll();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Progress updates do not affect the queue.
     */
    @Override
    public final void onDownloadChange(String pkg, int progress, int total) {
    }

    /**
     * 监测网络流量 判断当前是否处于低流量状态
     */
    @SuppressWarnings("WeakerAccess")
    public final class TrafficMonitor implements Runnable {
        /**
         * run reads and writes this manager's monitoring and lowTraffic flags.
         */
        AutoDownloadUpdateManager owner;
        private long lastBytes;
        private long currentBytes;
        private long bytesDelta;

        @Override
        public final void run() {
            // Any exception in a pass sets monitoring false, which ends the loop.
            while (this.owner.monitoring) {
                try {
                    // On the first pass lastBytes is the field default 0, so the delta equals the
                    // whole cumulative transmit-plus-receive count.
                    this.lastBytes = this.currentBytes;
                    long txBytes = TrafficStats.getTotalTxBytes();
                    long rxBytes = TrafficStats.getTotalRxBytes();
                    this.currentBytes = txBytes + rxBytes;
                    // TrafficStats reports an unsupported count as a negative value, and this
                    // guard skips such samples.
                    if (this.lastBytes >= 0L && this.currentBytes >= 0L) {
                        this.bytesDelta = this.currentBytes - this.lastBytes;
                        // Example: 300000 bytes in the last 5-second window counts as low traffic;
                        // 600000 does not.
                        if (this.bytesDelta <= 512000L) {
                            this.owner.lowTraffic = true;
                        } else {
                            this.owner.lowTraffic = false;
                        }
                    }

                    try {
                        Thread.sleep(5000L);
                    } catch (Exception sleepError) {
                        sleepError.printStackTrace();
                    }
                } catch (Exception e) {
                    this.owner.monitoring = false;
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 检测apk是否存在
     */
    static boolean isApkInstalled(BaseAppInfo app) {
        // Returns true only when LocalAppManager returns downloaded-APK info for this URL and
        // package name, and UpdateHandler skips such apps when filling the queue.
        boolean result = false;
        if (app != null) {
            try {
                LocalAppManager localAppManager = APPGlobal.instance.getLocalAppManager();
                String uri = app.downloadUrl;
                String packageName = app.packageName;
                int versionCode = app.versionCode;
                String md5 = app.md5;
                if (localAppManager.getDownloadedApkInfo(uri, packageName) != null) {
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.log("calvatix", "检测apk是否存在 " + app.name + "  " + result);
        return result;
    }

    /**
     * 判断储存空间是否可用
     */
    private static boolean hasFreeSpace(long needSize) {
        // Measures external storage when MiscUtils reports it available, otherwise the data
        // directory. Free space must be strictly greater than needSize; any exception gives false.
        boolean result = false;

        try {
            String storagePath = MiscUtils.isExternalStorageAvailable() ? Environment.getExternalStorageDirectory().getPath() : Environment.getDataDirectory().getPath();
            StatFs stat = new StatFs(storagePath);
            // Casting before the multiply keeps large block counts from overflowing int;
            // availableBlocks is already long.
            long contentSize = (long) stat.getBlockCount() * stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            long dataSize = availableBlocks * stat.getBlockSize();
            // Example: 1000 available blocks of 4096 bytes give 4096000, so a 4000000-byte package
            // passes.
            if (contentSize != 0L && dataSize > needSize) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * With no download record it starts fresh. Status 1001 counts as success with no action, 1002
     * resumes, 1004 starts over, and any other status or an empty URL returns false.
     */
    private static boolean startOrResumeDownload(BaseAppInfo app) {
        boolean result = false;
        if (app != null) {
            try {
                if (!TextUtils.isEmpty(app.downloadUrl)) {
                    DownloadInfo download = APPGlobal.instance.getDownloader().getDownloadInfo(app.downloadUrl);
                    if (download != null) {
                        switch (download.status) {
                            case 1001:
                                result = true;
                                break;
                            case 1002:
                                result = resumeDownload(app);
                                break;
                            case 1004:
                                result = startInitialDownload(app);
                                break;
                            default:
                                break;
                        }
                    } else {
                        result = startInitialDownload(app);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Deletes same-name APKs for the package first; a failed delete is only printed and does not
     * stop the new download.
     */
    private static boolean startInitialDownload(BaseAppInfo app) {
        boolean result = false;

        try {
            APPGlobal.instance.getLocalAppManager().deleteSameNameApks(app.packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The record carries the remote package name and remote version code, not the
            // installed ones.
            DownloadInfo info = new DownloadInfo();
            info.uri = app.downloadUrl;
            info.packageName = app.remotePackageName;
            info.appId = String.valueOf(app.appId);
            info.iconUri = app.iconUrl;
            info.appName = app.title;
            info.setTotalBytes(app.size);
            info.versionCode = app.remoteVersionCode;

            try {
                DownloadTask download = APPGlobal.instance.getDownloader().startDownload(info, app.size);
                if (download != null) {
                    // Success means only that the downloader returned a task; the outcome arrives
                    // later through the listener callbacks.
                    result = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (result) {
                Logger.log("calvatix", app.name + " 初始下载 成功");
            } else {
                Logger.log("calvatix", app.name + " 初始下载 失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns true when the downloader hands back a task for the existing URL.
     */
    private static boolean resumeDownload(BaseAppInfo app) {
        boolean result = false;
        try {
            DownloadTask download = APPGlobal.instance.getDownloader().startDownloadByUri(app.downloadUrl, false);
            if (download != null) {
                Logger.log("calvatix", app.name + " 继续下载 成功");
                result = true;
            } else {
                Logger.log("calvatix", app.name + " 继续下载 失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private void resetUpdatePreference() {
        // With boot prompting off, only the boot flag is cleared.
        if (!AppConfig.bootCheckUpdatePrompt) {
            BootStartPrefs.setBootStart(context,false);
        } else {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String dd = df.format(new Date());
            boolean showAfterBoot = BootStartPrefs.isBootStart(context);
            boolean flag2 = false;
            Logger.log("size", "UpdatePreference boot is " + showAfterBoot);
            // At most one flag is cleared per call: the boot flag if set, otherwise the screen_on
            // flag in update_pre.
            if (showAfterBoot) {
                BootStartPrefs.setBootStart(context,false);
                flag2 = true;
            }
            if (!flag2) {
                boolean showAfterScreenOn = context.getSharedPreferences("update_pre",Context.MODE_MULTI_PROCESS).getBoolean("screen_on", false);
                if (showAfterScreenOn) {
                    // commit writes synchronously, so the cleared flag is stored before the call
                    // returns.
                    context.getSharedPreferences("update_pre",Context.MODE_MULTI_PROCESS).edit().putBoolean("screen_on", false).commit();
                }
            }
        }
    }

    /**
     * 下载数据库中已有更高版本的安装包文件时返回false
     */
    private boolean hasCompletedDownload(BaseAppInfo bai) {
        // Returns false at the first database record for the package whose file exists and whose
        // versionCode is above bai.remoteVersionCode. Otherwise, including after any exception, it
        // returns true.
        try {
            DownloadDbHelper helper = DownloadDbHelper.getInstance(context);
            DownloadDao downloadDao = new DownloadDao(helper);
            List downloadlist = downloadDao.findByPackage(bai.packageName);
            if (downloadlist != null) {
                int size = downloadlist.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        DownloadInfo downloadInfo = (DownloadInfo) downloadlist.get(i);
                        if (downloadInfo != null) {
                            File dlFile = new File(downloadInfo.filePath);
                            if (dlFile.exists()) {
                                if (downloadInfo.versionCode > bai.remoteVersionCode) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return true;
    }
}
