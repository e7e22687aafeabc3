/*
 * Tracks APK installs in named queues and drives MarketAppInstaller through them. The queues map
 * holds InstallQueue objects by name, each mapping a uri to a BaseAppInfo whose installStatus goes
 * from 0 when added, to 1 when requested, and then to 2 on success or 3 on failure. Entries added
 * without a batch key go to the Single_Install queue and are requested at once if their file
 * already parses as an APK; keyed entries wait for startInstallAll, and either kind is picked up
 * by onDownloadOver when its download finishes. Results arrive through InstallStatusListener,
 * onPackageUpdated and markFailed, after which cleanupFinished drops done entries, retires keyed
 * queues whose entries are all done and broadcasts their key.
 */
package com.calvatix.helper.util.install;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.util.baseappinfo.BaseAppInfo;
import com.calvatix.helper.util.baseappinfo.InstallModeConfig;
import com.calvatix.helper.util.baseappinfo.MarketAppInstaller;
import com.calvatix.helper.util.download.DownloadInfo;
import com.calvatix.helper.util.service.ApkFileUtils;
import com.calvatix.helper.util.service.DownloadListener;
import com.calvatix.helper.util.service.PackageListener;
import com.calvatix.helper.util.service.ServiceConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class InstallManager implements DownloadListener, PackageListener {

    /**
     * Used for PackageManager archive checks, broadcasts and APK deletion; after release() sets it
     * to null, the calls on it throw and are caught by the surrounding handlers.
     */
    private Context context;

    /**
     * Performs the install requests; the constructor gives it the mode config and statusListener,
     * so its results flow back into queues.
     */
    private MarketAppInstaller installer;

    /**
     * Maps a queue name to its InstallQueue; it is package-private because InstallStatusListener
     * walks it directly. Keys are the batch keys given to addDownload and addApkFile, plus
     * Single_Install.
     */
    HashMap queues;

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor registers it with installer.
     */
    private MarketAppInstaller.InstallListener statusListener = new InstallStatusListener(this);

    public InstallManager(Context context, InstallModeConfig modeConfig) {
        this.context = context;
        this.installer = new MarketAppInstaller(context);
        installer.setInstallModeConfig(modeConfig);
        installer.setListener(statusListener);
        queues = new HashMap();
        // Seeds the Single_Install queue; addDownload and addApkFile fetch and cast this entry
        // directly and rely on it being present.
        queues.put("Single_Install", new InstallQueue());
    }

    /**
     * Only drops the context reference; queues and installer keep their state.
     */
    public final void release() {
        try {
            this.context = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将下载信息转换为 BaseAppInfo 加入安装队列
     */
    public final void addDownload(String key, DownloadInfo downloadInfo, boolean batch) {
        try {
            // Entries are keyed by uri, so adding the same uri again replaces the earlier
            // BaseAppInfo with a fresh one at status 0; null info or an empty uri is ignored.
            if (downloadInfo != null && !TextUtils.isEmpty(downloadInfo.uri)) {
                Log.d("normal_install", "add apk " + downloadInfo.uri + " ----- ");
                // A batch call with an empty key behaves exactly like a non-batch call: the entry
                // goes into Single_Install and an install is attempted right away.
                if (batch) {
                    if (TextUtils.isEmpty(key)) {
                        ((InstallQueue) queues.get("Single_Install")).apps.put(downloadInfo.uri, convertDownload(downloadInfo));
                        installSingle(downloadInfo.uri);
                    } else {
                        // Keyed queues are created on first use; their entries only wait there
                        // until startInstallAll or onDownloadOver starts them.
                        if (!queues.containsKey(key)) {
                            queues.put(key, new InstallQueue());
                        }

                        ((InstallQueue) queues.get(key)).apps.put(downloadInfo.uri, convertDownload(downloadInfo));
                    }
                } else {
                    ((InstallQueue) queues.get("Single_Install")).apps.put(downloadInfo.uri, convertDownload(downloadInfo));
                    // If the file is not on disk yet, installSingle leaves the entry at status 0,
                    // and onDownloadOver requests it once the download is over.
                    installSingle(downloadInfo.uri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将本地apk信息转换为 BaseAppInfo 加入安装队列
     */
    public final void addApkFile(String key, ApkFileInfo fileInfo, boolean batch) {
        // Same routing as addDownload, but the entry is built by convertApkFile, which copies no
        // icon url and no md5.
        try {
            if (fileInfo != null && !TextUtils.isEmpty(fileInfo.uri)) {
                Log.d("normal_install", "add apk  " + fileInfo.uri + " ------- ");
                if (batch) {
                    if (TextUtils.isEmpty(key)) {
                        ((InstallQueue) queues.get("Single_Install")).apps.put(fileInfo.uri, convertApkFile(fileInfo));
                        installSingle(fileInfo.uri);
                    } else {
                        if (!queues.containsKey(key)) {
                            queues.put(key, new InstallQueue());
                        }

                        ((InstallQueue) queues.get(key)).apps.put(fileInfo.uri, convertApkFile(fileInfo));
                    }
                } else {
                    ((InstallQueue) queues.get("Single_Install")).apps.put(fileInfo.uri, convertApkFile(fileInfo));
                    installSingle(fileInfo.uri);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests an install for the Single_Install entry with this uri, only while it is still at
     * status 0. A null path (new File throws, so installFile stays null) or an archive that
     * getPackageArchiveInfo cannot parse sets status 3, while a file that does not exist yet
     * leaves status 0 for a later retry.
     */
    private void installSingle(String uri) {
        Log.d("normal_install", "installSingleItem " + uri);
        try {
            if (queues != null && queues.get("Single_Install") != null) {
                HashMap singleQueue = ((InstallQueue) queues.get("Single_Install")).apps;
                Iterator ite = singleQueue.keySet().iterator();
                while (ite.hasNext()) {
                    String next = (String) ite.next();
                    BaseAppInfo info = (BaseAppInfo) singleQueue.get(next);
                    // The first entry whose uri matches ends the loop, whether or not an install
                    // was requested for it.
                    if (uri.equals(info.uri)) {
                        if (info.installStatus == 0) {
                            String fileName = info.filePath;
                            File installFile = null;
                            try {
                                installFile = new File(fileName);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (installFile == null) {
                                info.installStatus = 3;
                                return;
                            }

                            if (installFile.exists()) {
                                PackageInfo packageInfo = null;

                                try {
                                    packageInfo = context.getPackageManager().
                                            getPackageArchiveInfo(installFile.getAbsolutePath(), 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                if (packageInfo == null) {
                                    //直接更改状态为3
                                    info.installStatus = 3;
                                    return;
                                }

                                Log.d("normal_install", "install " + fileName);
                                info.noInstaller = !installer.hasInstaller();
                                // Status is set to 1 before requestInstall, so a result reported
                                // during that call can still overwrite it with 2 or 3.
                                info.installStatus = 1;
                                installer.requestInstall(info, fileName);
                                break;
                            }

                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the download's identity into a new BaseAppInfo at status 0, using the same package
     * name and version both as current and as target values; targetPackageName is what
     * onPackageUpdated matches against. Returns null only for null input.
     */
    private static BaseAppInfo convertDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            BaseAppInfo baseAppInfo = new BaseAppInfo();
            try {
                baseAppInfo.packageName = downloadInfo.packageName;
                baseAppInfo.filePath = downloadInfo.filePath;
                baseAppInfo.versionName = downloadInfo.versionName;
                baseAppInfo.versionCode = downloadInfo.versionCode;
                baseAppInfo.uri = downloadInfo.uri;
                baseAppInfo.appName = downloadInfo.appName;
                baseAppInfo.iconUrl = downloadInfo.iconUri;
                baseAppInfo.md5 = downloadInfo.md5;
                baseAppInfo.targetPackageName = downloadInfo.packageName;
                baseAppInfo.targetVersionName = downloadInfo.versionName;
                baseAppInfo.targetVersionCode = downloadInfo.versionCode;
                baseAppInfo.installStatus = 0;
                return baseAppInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Same mapping as convertDownload, without icon url and md5.
     */
    private static BaseAppInfo convertApkFile(ApkFileInfo fileInfo) {
        if (fileInfo != null) {
            try {
                BaseAppInfo baseAppInfo = new BaseAppInfo();
                baseAppInfo.packageName = fileInfo.packageName;
                baseAppInfo.targetPackageName = fileInfo.packageName;
                baseAppInfo.uri = fileInfo.uri;
                baseAppInfo.versionName = fileInfo.versionName;
                baseAppInfo.versionCode = fileInfo.versionCode;
                baseAppInfo.targetVersionCode = fileInfo.versionCode;
                baseAppInfo.targetVersionName = fileInfo.versionName;
                baseAppInfo.appName = fileInfo.appName;
                baseAppInfo.filePath = fileInfo.filePath;
                baseAppInfo.installStatus = 0;
                return baseAppInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 清除完成安装
     */
    final void cleanupFinished() {
        try {
            //安装单个
            boolean single = true;
            if (queues != null) {
                Iterator ite = queues.keySet().iterator();

                while (ite.hasNext()) {
                    String next = (String) ite.next();
                    //如果key 是单个安装
                    if ("Single_Install".equals(next)) {
                        // Single entries at status 2 or 3 are removed one by one; the
                        // Single_Install queue itself is never retired in this loop.
                        HashMap singleQueue = ((InstallQueue) queues.get("Single_Install")).apps;
                        Iterator absSingleInfoIte = singleQueue.keySet().iterator();

                        while (absSingleInfoIte.hasNext()) {
                            String uri = (String) absSingleInfoIte.next();
                            BaseAppInfo absSingleInfo = (BaseAppInfo) singleQueue.get(uri);
                            if (absSingleInfo != null && (absSingleInfo.installStatus == 2 || absSingleInfo.installStatus == 3)) {
                                Log.d("normal_install", "单个安装 清理应用  " + absSingleInfo.appName);
                                absSingleInfoIte.remove();
                            }
                        }

                    } else {

                        // A key mapped to null is dropped; removing through the key-set iterator
                        // keeps the outer loop valid while the map shrinks.
                        if (queues.get(next) == null) {
                            ite.remove();
                        } else {
                            InstallQueue queue = (InstallQueue) queues.get(next);
                            HashMap favorites = queue.apps;
                            // status starts true, so an empty keyed queue counts as complete and
                            // is retired and broadcast on the next cleanup.
                            boolean status = true;

                            Iterator favoriteIte = favorites.keySet().iterator();
                            while (favoriteIte.hasNext()) {
                                String uri = (String) favoriteIte.next();
                                BaseAppInfo favoriteInfo = (BaseAppInfo) favorites.get(uri);
                                if (favoriteInfo != null && (favoriteInfo.installStatus == 2 || favoriteInfo.installStatus == 3)) {
                                    Log.d("normal_install", "全部安装 清理应用  " + favoriteInfo.appName);
                                    favoriteIte.remove();
                                } else {
                                    status = false;
                                }
                            }

                            //集合状态
                            if (status) {
                                // Example: queue A holds one entry at 2 and one at 3; both are
                                // removed, status stays true, A is marked finished, taken out of
                                // queues and its key broadcast. If A also held an entry at 1, that
                                // entry and A would stay and single would turn false.
                                queue.status = InstallManager.InstallQueue.finished;
                                ite.remove();
                                //广播安装结束
                                broadcastInstallFinished(next);
                            } else {
                                single = false;
                            }
                        }
                    }
                }

                //如果所有单个安装以及 后台安装队列 都没有安装应用了
                if (single && queues.size() > 1) {
                    // Rebuilds the map so that only the Single_Install queue remains; it is
                    // fetched before clear so it survives.
                    InstallQueue queue = (InstallQueue) queues.get("Single_Install");
                    queues.clear();
                    queues.put("Single_Install", queue);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends normalAllFinishAction with the queue key in normalAllTaskFinishParam; both a completed
     * queue and a cancelled one produce this same intent, so receivers cannot tell them apart from
     * it.
     */
    private void broadcastInstallFinished(String key) {
        try {
            Intent intent = new Intent();
            intent.setAction(ServiceConstants.normalAllFinishAction);
            intent.putExtra(ServiceConstants.normalAllTaskFinishParam, key);
            Log.d("normal_install", "全部安装结束  " + key);
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules an update check only when the installer reports mode 1; in any other mode the call
     * does nothing.
     */
    public final void checkOrCancelUpdate() {
        Log.d("normal_install", "checkOrCancelUpdate ");
        if (installer.getInstallMode() == 1) {
            installer.scheduleUpdateCheck();
        }
    }

    /**
     * 获取当前正在安装任务
     */
    public final List getCurrentUpdates(String key) {
        Log.v("normal_install", "getCurrentUpdates " + key);

        // Returns the entries at status 0 or 1 of a queue in the doing state; a queue in any other
        // state gives an empty list. An unknown key leaves queue null, the field access throws and
        // is caught, so the caller gets null rather than a list.
        try {
            if (queues != null) {
                List currentUpdates = new ArrayList();
                InstallQueue queue = (InstallQueue) queues.get(key);
                HashMap favorites = queue.apps;
                if (favorites != null && queue.status == InstallManager.InstallQueue.doing) {
                    Iterator favoriteIte = favorites.keySet().iterator();
                    while (favoriteIte.hasNext()) {
                        String uri = (String) favoriteIte.next();
                        BaseAppInfo favoriteInfo = (BaseAppInfo) favorites.get(uri);
                        //安装中
                        if (favoriteInfo != null && (favoriteInfo.installStatus == 1 || favoriteInfo.installStatus == 0)) {
                            currentUpdates.add(favoriteInfo);
                        }
                    }
                }

                return currentUpdates;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 取消安装队列
     */
    public final void cancelQueue(String key) {
        try {
            // Clears the installer's current task first, then drops the queue and broadcasts its
            // key even if no such queue existed; the final cleanupFinished may also retire and
            // broadcast other completed queues.
            installer.clearCurrentTask();
            if (queues != null) {
                queues.remove(key);
            }
            //广播安装结束
            broadcastInstallFinished(key);
            cleanupFinished();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void startInstallAll(String key) {
        Log.d("normal_install", "startInstallAllApps " + key);

        InstallQueue queue;
        // Starts every status-0 entry of a keyed queue. A queue already in the doing state is left
        // alone, so repeated calls do not request the same files twice; an empty queue is only
        // reset to unstarted.
        if (null != queues) {
            try {
                //获取集合
                queue = (InstallQueue) queues.get(key);
                // A null result also covers a key mapped to null, which the else branch removes.
                if (queue != null) {
                    //集合列表
                    if (queue.apps == null || queue.apps.size() <= 0) {
                        //空集合 重置状态为0
                        queue.status = InstallQueue.unstarted;
                    } else if (queue.status == InstallQueue.unstarted || queue.status == InstallQueue.finished) {

                        //重置安装任务
                        installer.clearCurrentTask();
                        //重置安装模式
                        installer.scheduleConfigMode();

                        HashMap apps = queue.apps;
                        if (apps != null) {
                            Iterator ite = apps.keySet().iterator();

                            // Unlike installSingle, the loop goes on after each request, so all
                            // ready entries are handed to the installer in one pass.
                            while (ite.hasNext()) {
                                String uri = (String) ite.next();
                                //获取安装数据
                                BaseAppInfo info = (BaseAppInfo) apps.get(uri);
                                if (info != null) {
                                    //未安装
                                    if (info.installStatus == 0) {

                                        //设置集合状态
                                        queue.status = InstallQueue.doing;

                                        // The queue turns to doing as soon as any entry is at
                                        // status 0, before its file is checked, so a pass in which
                                        // every file is missing or invalid still leaves the queue
                                        // in doing.
                                        String fileName = info.filePath;
                                        File installFile = null;
                                        try {
                                            installFile = new File(fileName);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // A null path makes new File throw and leaves installFile
                                        // null; that entry fails with status 3 and the loop moves
                                        // to the next one.
                                        if (installFile == null) {
                                            info.installStatus = 3;
                                            continue;
                                        }

                                        // A file that does not exist yet keeps status 0;
                                        // onDownloadOver requests it once its download completes.
                                        if (installFile.exists()) {
                                            PackageInfo packageInfo = null;

                                            try {
                                                packageInfo = context.getPackageManager().
                                                        getPackageArchiveInfo(installFile.getAbsolutePath(), 0);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            if (packageInfo == null) {
                                                //直接更改状态为3
                                                info.installStatus = 3;
                                                continue;
                                            }

                                            Log.d("normal_install", "install " + fileName);
                                            info.noInstaller = !installer.hasInstaller();
                                            info.installStatus = 1;
                                            installer.requestInstall(info, fileName);

                                        }
                                    }
                                }
                            }
                        }

                    }
                } else {
                    //队列为空 移除
                    queues.remove(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the queue drops back to unstarted, so a later startInstallAll
                // call passes the state check and runs again.
                if (queues != null && queues.get(key) != null) {
                    ((InstallQueue) queues.get(key)).status = InstallQueue.unstarted;
                }
            }
        }
    }

    @Override
    public final void onDownloadOver(String uri) {
        try {
            // Searches every queue for an entry with the finished uri and requests its install;
            // the return after the first request starts at most one entry per call, even if the
            // same uri sits in several queues.
            if (queues != null && uri != null) {
                Iterator queueIte = queues.keySet().iterator();

                while (queueIte.hasNext()) {
                    //获取key
                    String key = (String) queueIte.next();

                    InstallQueue queue = (InstallQueue) queues.get(key);
                    HashMap favorites = queue.apps;
                    Iterator favoriteIte = favorites.keySet().iterator();
                    while (favoriteIte.hasNext()) {
                        String next = (String) favoriteIte.next();
                        BaseAppInfo appInfo = (BaseAppInfo) favorites.get(next);
                        if (appInfo != null) {
                            //下载完成
                            if (uri.equals(appInfo.uri)) {
                                if (installer != null) {
                                    String fileName = appInfo.filePath;
                                    File installFile = null;
                                    try {
                                        installFile = new File(fileName);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // continue moves on to the next entry of the same queue, so a
                                    // failing entry does not stop the search.
                                    if (installFile == null) {
                                        appInfo.installStatus = 3;
                                        continue;
                                    }

                                    // If the file is still missing, nothing changes and the search
                                    // goes on.
                                    if (installFile.exists()) {
                                        PackageInfo packageInfo = null;

                                        try {
                                            packageInfo = context.getPackageManager().
                                                    getPackageArchiveInfo(installFile.getAbsolutePath(), 0);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (packageInfo == null) {

                                            //直接更改状态为3
                                            appInfo.installStatus = 3;
                                            continue;
                                        }

                                        Log.d("normal_install", "install " + fileName);
                                        appInfo.noInstaller = !installer.hasInstaller();
                                        //非单个安装时 设置集合状态为安装中
                                        if (!"Single_Install".equals(key)) {
                                            // Keyed queues become doing here as well, so a queue
                                            // whose downloads finish before startInstallAll is
                                            // called is then skipped by startInstallAll's state
                                            // check.
                                            queue.status = InstallQueue.doing;
                                        }
                                        Log.d("normal_install", "onApkDownloadOver install " + appInfo.filePath);

                                        appInfo.installStatus = 1;
                                        installer.requestInstall(appInfo, appInfo.filePath);

                                        return;
                                    }

                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed download marks the matching entries as status 3, the same as a failed install.
     */
    @Override
    public final void onDownloadFailed(String uri, String error) {
        markFailed(uri);
    }

    @Override
    public final void onDownloadChange(String s, int buffered, int total) {

    }

    /**
     * No queue entry is changed by this notification; only onPackageUpdated marks entries done.
     */
    @Override
    public final void onPackageInstalled(String packageName, PackageInfo packageInfo) {
    }

    /**
     * 根据安装广播 标记安装完成并删除安装包
     */
    @Override
    public final void onPackageUpdated(String s, PackageInfo packageInfo) {
        Log.d("normal_install", "notifyPackageChange");
        try {
            // Matches on targetPackageName rather than uri, marking the first entry per queue for
            // that package as 2 and deleting its APK file. It does not call cleanupFinished, so
            // those entries stay until a later cleanup from the installer listener, markFailed or
            // cancelQueue.
            if (queues != null && !TextUtils.isEmpty(s)) {
                Iterator queueIte = queues.keySet().iterator();
                while (queueIte.hasNext()) {
                    //获取key
                    String key = (String) queueIte.next();
                    InstallQueue queue = (InstallQueue) queues.get(key);
                    HashMap favorites = queue.apps;
                    Iterator favoriteIte = favorites.keySet().iterator();
                    while (favoriteIte.hasNext()) {
                        String next = (String) favoriteIte.next();
                        BaseAppInfo info = (BaseAppInfo) favorites.get(next);
                        if (info != null && s.equals(info.targetPackageName)) {
                            info.installStatus = 2;
                            Log.d("normal_install", "notifyPackageChange 完成安装：" + info.targetPackageName);
                            ApkFileUtils.deleteApkFile(info.filePath, context);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPackageRemoved(String s) {

    }

    public final void markFailed(String uri) {
        try {
            // Marks the first entry per queue with this uri as status 3, then runs
            // cleanupFinished, which removes those entries and may retire and broadcast keyed
            // queues that are now complete. An empty uri or null queues skips both steps.
            if (queues != null && !TextUtils.isEmpty(uri)) {
                Iterator queueIte = queues.keySet().iterator();
                while (queueIte.hasNext()) {
                    //获取key
                    String key = (String) queueIte.next();

                    InstallQueue queue = (InstallQueue) queues.get(key);
                    HashMap favorites = queue.apps;
                    Iterator favoriteIte = favorites.keySet().iterator();
                    while (favoriteIte.hasNext()) {
                        String next = (String) favoriteIte.next();
                        BaseAppInfo appInfo = (BaseAppInfo) favorites.get(next);
                        //安装失败
                        if (appInfo != null && uri.equals(appInfo.uri)) {
                            appInfo.installStatus = 3;
                            break;
                        }
                    }
                }
                cleanupFinished();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One batch: apps maps uri to BaseAppInfo, and status is set to doing by startInstallAll or
     * onDownloadOver and to finished by cleanupFinished just before the queue is removed from the
     * map.
     */
    public final class InstallQueue {
        static final int unstarted = 0;
        static final int doing = 1;
        static final int finished = 2;

        /**
         * 安装队列
         */
        public HashMap apps = new HashMap();
        /**
         * 安装状态
         * 0.未开始
         * 1.安装中
         * 2.安装结束
         */
        public int status = unstarted;
    }

    final public int getStatus(String key) {
        // An unknown key returns 0, the same value as unstarted, and so does a retired queue,
        // because cleanupFinished removes a queue once it is finished.
        try {
            InstallQueue queue = (InstallQueue) queues.get(key);
            if (queue != null) {
                return queue.status;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

}
