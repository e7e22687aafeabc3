/*
 * Tracks which installed apps have newer versions on the server and drives their download and
 * install. requestUpdateAppsInfo starts an UpdateCheckTask on a named thread, and
 * toUpdateInformations turns the server's AppUpdateInfo list into UpdateInformation entries joined
 * with local data from the app store. Download callbacks, package events and the installer
 * listener then move each entry's status and start installs through MarketAppInstaller for one app
 * or a whole batch, with every change to updateList announced by count broadcasts. The
 * manager-wide status field gates which calls may proceed, and ignored versions are kept both in a
 * database and in ignoredList.
 */
package com.calvatix.helper.util.baseappinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.db.AppUpdateIgnoreDao;
import com.calvatix.helper.db.ReviewDbHelper;
import com.calvatix.helper.db.bean.ReviewBean;
import com.calvatix.helper.http.bean.AppUpdateInfo;
import com.calvatix.helper.http.bean.DeviceVersionInfo;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.service.ApkFileUtils;
import com.calvatix.helper.util.service.AutoDownloadUpdateManager;
import com.calvatix.helper.util.service.DownloadListener;
import com.calvatix.helper.util.service.PackageListener;
import com.calvatix.helper.util.service.ServiceConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class UpdateManager
        implements DownloadListener, PackageListener
{
    /**
     * Named values for the manager status: 0 is the starting state and requestUpdateAppsInfo sets
     * 1 while its check thread runs.
     */
    final private int statusIdle = 0;
    final private int statusLoading = 1;
    /**
     * Snapshot taken by startUpdate from appStore.getAllApps(); toBeans reads it, and before
     * startUpdate it is null, so toBeans then hits the exception path and returns an empty list.
     */
    private List cachedApps;
    /**
     * Created during field initialization, so it binds to the Looper of the thread running the
     * constructor; messages 0, 1 and 3 are handled by UpdateHandler.
     */
    public Handler handler = new UpdateHandler(this);

    Context context;
    BaseAppManager appStore;
    AutoDownloadUpdateManager autoDownloadUpdateManager;
    private MarketAppInstaller installer;
    /**
     * Package name to entry for single-app updates whose APK could not be parsed yet;
     * onDownloadOver installs them when their download URL finishes and removeDeletedApp drops
     * them when that download is removed.
     */
    HashMap pendingUpdates;
    /**
     * Manager state: 0 at start, 1 from requestUpdateAppsInfo, 4 while updateAllApps runs a batch
     * and 5 once checkAllUpdatesDone finds no entry at 0 or 1. Several methods act only in
     * particular states, e.g. single and batch installs need 2 or 5.
     */
    int status = 0;

    private final String notifyAction = "com.calvatix.helper.update.num.notify";
    private final int msgCheckDate = 3;
    /**
     * Set by every package event and cleared by clearNeedRefresh; requestUpdateIfAllowed refuses
     * to request again while it is false unless forced.
     */
    boolean needRefresh = true;
    /**
     * Doubled in place by doubleUpdateInterval: 2000, 4000, 8000 and so on; as an int it reaches
     * 2097152000 after 20 doublings and turns negative on the 21st.
     */
    int updateIntervalMs = 2000;
    long lastRequestTime = 0L;

    /**
     * Current update entries; counts, launcher data and install requests are all computed from it,
     * and UpdateHandler message 1 hands it to the auto-download manager.
     */
    List updateList;
    /**
     * Entries moved out of updateList by ignoreUpdateAppVersion and moved back by
     * restoreIgnoredApp.
     */
    List ignoredList;

    private AppUpdateIgnoreDao database;

    Comparator comparator = new UpdateInformationComparator(this);
    /**
     * Listens for the download retry action; registered by startUpdate and removed by
     * unregisterRetryReceiver.
     */
    private BroadcastReceiver retryReceiver = new RetryReceiver(this);
    /**
     * Handed to the installer in the constructor so install outcomes come back to this manager.
     */
    private MarketAppInstaller.InstallListener installListener = new UpdateInstallListener(this);

    /**
     * Static helper taking the manager explicitly; it copies each server entry into a new
     * BaseAppInfo, adds label, system flag and local version from the app store when the package
     * is installed, and wraps it at status 0. A null input yields an empty list, and a package not
     * found locally is kept even when its remote version code is 0.
     */
    static List toUpdateInformations(UpdateManager manager, List remoteInfos) {
        List updates = new ArrayList();
        if (remoteInfos != null) {
            for (AppUpdateInfo remote : (List<AppUpdateInfo>)remoteInfos) {
                BaseAppInfo info = new BaseAppInfo();
                info.packageName = remote.getPackageName();
                info.title = remote.getTitle();
                info.remotePackageName = remote.getUpdateIdentifier();
                info.downloadUrl = remote.getDownloadUrl();
                info.iconUrl = remote.getIconUrl();
                info.remoteVersionCode = remote.getUpdateVersionCode();
                info.remoteVersionName = remote.getUpdateVersionName();
                // the version this update installs, which the installer checks afterwards
                info.versionCode = info.remoteVersionCode;
                info.versionName = info.remoteVersionName;
                info.size = remote.getSize();
                info.md5 = remote.getMd5();
                info.description = remote.getDescription();
                info.changeLog = remote.getChangeLog();
                info.publishTime = remote.getPublishTime();
                info.appId = remote.getAppId();
                info.category = remote.getCategory();
                info.rating = remote.getRating();
                if (remote.isNeedUpgrade()) {
                    info.needUpgrade = 1;
                } else {
                    info.needUpgrade = 0;
                }
                Logger.d("size", info.packageName + "   isNeed_upgrade = " + remote.isNeedUpgrade());
                BaseAppInfo localInfo = manager.appStore.findApp(info.packageName);
                if (localInfo != null) {
                    info.appName = localInfo.label;
                    info.systemApp = localInfo.systemApp;
                    info.localVersionCode = localInfo.versionCode;
                    info.localVersionName = localInfo.versionName;
                }
                // skip entries where neither the local nor the remote version code is known
                if (localInfo != null && localInfo.versionCode == 0 && info.remoteVersionCode == 0) {
                    continue;
                }
                updates.add(new UpdateInformation(info, 0));
            }
        }
        return updates;
    }

    /**
     * Sends the given count on the count action with no package restriction, unlike
     * notifyUpdateCount, which limits the broadcast to this app and leaves out status 2 entries.
     */
    static void broadcastUpdateCount(UpdateManager manager, int count) {
        Log.d("MarketAppsUpdateManager", "app update num " + count);
        Intent intent = new Intent();
        intent.setAction("com.calvatix.helper.update.count.get");
        intent.putExtra("com.calvatix.helper.update.count.get.value", count);
        manager.context.sendBroadcast(intent);
    }

    /**
     * Clears needRefresh and returns false whatever the prior value.
     */
    static boolean clearNeedRefresh(UpdateManager manager) {
        manager.needRefresh = false;
        return false;
    }

    /**
     * Sends a sticky broadcast on the notify action with update_num and a JSON array of local and
     * remote versions for every entry; null string fields become the text "null" through the "" +
     * concatenation. With a null list the intent goes out with no extras, and a JSON error skips
     * the broadcast entirely; two entries give update_num 2 and a two-element array.
     */
    static void notifyLauncher(UpdateManager manager) {
        Log.d("MarketAppsUpdateManager", "notifyLauncher");
        try {
            Intent intent = new Intent();
            intent.setAction("com.calvatix.helper.update.num.notify");
            // size() is never negative, so this only tests for a non-null list.
            if (manager.updateList != null && manager.updateList.size() >= 0) {
                JSONArray array = new JSONArray();
                for (UpdateInformation info : (List<UpdateInformation>)manager.updateList) {
                    JSONObject object = new JSONObject();
                    object.put("local_vcode", info.appInfo.localVersionCode);
                    object.put("local_vname", "" + info.appInfo.localVersionName);
                    object.put("local_package", "" + info.appInfo.packageName);
                    object.put("remote_vcode", info.appInfo.remoteVersionCode);
                    object.put("remote_vname", "" + info.appInfo.remoteVersionName);
                    object.put("remote_package", "" + info.appInfo.remotePackageName);
                    object.put("needupdate", true);
                    object.put("needupgrade", info.appInfo.needUpgrade);
                    object.put("download", "" + info.appInfo.downloadUrl);
                    array.put(object);
                }
                intent.putExtra("update_num", manager.updateList.size());
                intent.putExtra("data", array.toString());
                intent.putExtra("update_num", manager.updateList.size());
            }
            manager.context.sendStickyBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the doubled value, which also stays in the field.
     */
    static int doubleUpdateInterval(UpdateManager manager) {
        return manager.updateIntervalMs *= 2;
    }

    /**
     * The installer must be non-null, as its listener is set here; the lists and map start empty
     * so later methods can iterate them before any server response.
     */
    public UpdateManager(Context context, BaseAppManager appStore, AutoDownloadUpdateManager autoDownloadUpdateManager, MarketAppInstaller installer)
    {
        this.context = context;
        this.appStore = appStore;
        this.autoDownloadUpdateManager = autoDownloadUpdateManager;
        this.installer = installer;
        this.installer.setListener(this.installListener);
        this.updateList = new ArrayList();
        this.ignoredList = new ArrayList();
        this.pendingUpdates = new HashMap();
    }

    /**
     * Created lazily; if opening the database throws, the field stays null and the next call tries
     * again, which is why every caller checks for null.
     */
    private AppUpdateIgnoreDao getDatabase() {
        if (this.database == null) {
            try {
                this.database = new AppUpdateIgnoreDao(ReviewDbHelper.getInstance(this.context).getWritableDatabase());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return this.database;
    }

    /**
     * The app snapshot is taken before the request starts, and a failure to register the retry
     * receiver is ignored so the request still goes out.
     */
    public final void startUpdate() {
        this.cachedApps = appStore.getAllApps();
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.calvatix.helper.download.retry");
            this.context.registerReceiver(this.retryReceiver, filter);
        }
        catch (Exception e) {
        }
        this.requestUpdateAppsInfo();
    }

    /**
     * Puts every status 3 entry back to 0 so it can be downloaded and installed again; nothing
     * happens during a batch (status 4), and the count is broadcast only if some entry changed.
     */
    public final void resetFailedUpdates() {
        boolean isFailed = false;
        if ((this.status != 4) && (this.updateList != null)) {
            for (int i=0; i<this.updateList.size(); i++) {
                UpdateInformation info = (UpdateInformation)this.updateList.get(i);
                if ((info != null) && (info.status == 3)) {
                    isFailed = true;
                    info.status = 0;
                    Log.d("MarketAppsUpdateManager", "niformation is " + info.appInfo.packageName + " from fail to none ");
                }
            }
        }

        if (isFailed) {
            notifyUpdateCount();
        }
    }

    /**
     * Removes the entries at status 2, the value notifyPackageChange sets once the installed
     * package matches the remote version, and broadcasts the count if any went.
     */
    public final void removeFailedUpdates() {
        boolean isFailed = false;
        if ((this.status != 4) && (this.updateList != null)) {
            // Walking backwards keeps unvisited indices valid after a removal: for statuses [2, 0,
            // 2] index 2 goes first, then index 0, leaving [0].
            for (int i = this.updateList.size() - 1; i >= 0; i--) {
                UpdateInformation info = (UpdateInformation)this.updateList.get(i);
                if ((info != null) && (info.status == 2)) {
                    isFailed = true;
                    Log.d("MarketAppsUpdateManager", "size is " + this.updateList.size());
                    this.updateList.remove(i);
                    Log.d("MarketAppsUpdateManager", "remove iniformation is " + info.appInfo.packageName + " from fail to none ");
                    Log.d("MarketAppsUpdateManager", "size is after " + this.updateList.size());
                }
            }
        }

        if (isFailed) {
            notifyUpdateCount();
        }
    }

    /**
     * Proceeds only from status 0, 2, 3 or 5 and only when needRefresh is set or force is true;
     * requestUpdateAppsInfo repeats the 1 and 4 check itself.
     */
    public final void requestUpdateIfAllowed(boolean force) {
        if (((this.status == 0) || (this.status == 2) || (this.status == 5) || (this.status == 3)) && 
                ((this.needRefresh) || (force))) {
            requestUpdateAppsInfo();
        }
    }

    /**
     * Ends a batch: while status is 4, any entry still at 0 or 1 keeps it waiting; otherwise
     * status becomes 5 and the finish broadcast goes out. Entries at 2 or 3 do not block, and a
     * null or empty list finishes at once.
     */
    final void checkAllUpdatesDone() {
        if ((this.status == 4)) {
            if ((this.updateList != null)) {
                boolean needWait = false;
                for (int i = 0; i < this.updateList.size(); i++) {
                    UpdateInformation info = (UpdateInformation)this.updateList.get(i);
                    if ((info != null) && ((info.status == 0) || (info.status == 1))) {
                        needWait = true;
                        break;
                    }
                }
                if (!needWait) {
                    this.status = 5;
                    sendUpdateOverBroadcast();

                    Log.d("MarketAppsUpdateManager", "update all apps over");
                }
            } else {
                this.status = 5;
                sendUpdateOverBroadcast();
            }
        }
    }

    /**
     * Limited to this app's package.
     */
    private void sendUpdateOverBroadcast() {
        Intent updateOverIntent = new Intent(ServiceConstants.updateAllFinishAction);
        updateOverIntent.setPackage(this.context.getPackageName());

        this.context.sendBroadcast(updateOverIntent);
    }

    /**
     * Counts entries not at status 2, e.g. statuses [0, 2, 3] give 2, and sends it only to this
     * app; a null list sends 0.
     */
    final void notifyUpdateCount() {
        Intent updateIntent = new Intent("com.calvatix.helper.update.count.get");
        if ((this.updateList == null)) {
            updateIntent.putExtra("com.calvatix.helper.update.count.get.value", 0);
        } else {
            int unfailedValue = 0;
            for (UpdateInformation info : (List<UpdateInformation>)this.updateList) {
                if ((info.status != 2)) {
                    unfailedValue++;
                }
            }
            updateIntent.putExtra("com.calvatix.helper.update.count.get.value", unfailedValue);
        }
        updateIntent.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(updateIntent);
    }

    /**
     * Acts only when the installer's mode is 1; the manager status is just logged.
     */
    public final void checkOrCancelUpdate() {
        Log.d("MarketAppsUpdateManager", "checkOrCancelUpdate " + this.status);
        if ((this.installer.getInstallMode() == 1)) {
            this.installer.scheduleUpdateCheck();
        }
    }

    public final int getStatus() {
        return this.status;
    }

    /**
     * Returns the full list size, including status 2 entries that notifyUpdateCount leaves out.
     */
    public final int getUpdateCount() {
        Log.d("MarketAppsUpdateManager", "getCurrentUpdateCount " + this.status);

        if ((this.updateList != null)) {
            Log.d("MarketAppsUpdateManager", "client ask count " + this.updateList.size());
            return this.updateList.size();
        }

        return 0;
    }

    /**
     * Refreshes each entry's download info from the global downloader and then returns the live
     * list itself, so callers see and can alter the manager's own entries.
     */
    public final List getCurrentUpdates() {
        Log.v("MarketAppsUpdateManager", "getCurrentUpdates " + this.status);

        if ((this.updateList != null)) {
            for (int i = 0; i < updateList.size(); i++) {
                UpdateInformation info = (UpdateInformation)this.updateList.get(i);
                info.downloadInfo = APPGlobal.instance.getDownloader().getDownloadInfo(info.appInfo.downloadUrl);
            }
            return this.updateList;
        }

        return null;
    }

    /**
     * Returns the live ignored list, not a copy.
     */
    public final List getIgnoredUpdates() {
        return this.ignoredList;
    }

    /**
     * Works only in status 2 or 5. Every entry whose packageName matches and whose key is set is
     * tried: if the file at key parses as an APK archive it is marked 1 and installed at once as a
     * single install; otherwise it waits in pendingUpdates for onDownloadOver, and an existing
     * pending entry for that package is kept.
     */
    public final void updateSingleApp(String packageName) {
        Log.d("MarketAppsUpdateManager", "update single " + this.status);
        if (((this.status == 2) || (this.status == 5)) && (this.updateList != null)) {
            for (int i = 0; i < this.updateList.size(); i++) {
                UpdateInformation info = (UpdateInformation)this.updateList.get(i);
                if ((info != null) && (info.appInfo != null) && (info.appInfo != null) && 
                        (info.appInfo.packageName != null) && (info.appInfo.packageName.equals(packageName)) && 
                        (!TextUtils.isEmpty(info.key))) {

                    PackageInfo currentInfo = null;
                    try {
                        currentInfo = this.context.getPackageManager().getPackageArchiveInfo(info.key, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if ((currentInfo != null)) {
                        info.status = 1;
                        notifyUpdateCount();
                        info.appInfo.singleInstall = true;
                        this.installer.requestInstall(info.appInfo, info.key);
                    } else if (!this.pendingUpdates.containsKey(packageName)) {
                        this.pendingUpdates.put(packageName, info);
                    }
                }
            }
        }
    }

    /**
     * Starts a batch from status 2 or 5: the installer's current task is cleared, and if there are
     * entries the status becomes 4 and every entry not at 1 or 2 whose APK at key exists and
     * parses is marked 1 and installed. Entries without a usable file stay as they are and are
     * installed by onDownloadOver when their download finishes during the batch.
     */
    public final void updateAllApps() {
        Log.d("MarketAppsUpdateManager", "updatingAllApps " + this.status);
        if ((this.status == 2) || (this.status == 5)) {
            this.installer.clearCurrentTask();
            // With an empty list the status is left unchanged and nothing is scheduled.
            if (getUpdateCount() > 0) {
                this.installer.scheduleConfigMode();

                status = 4;
                for (int i = 0; i < this.updateList.size(); i++) {
                    UpdateInformation info = (UpdateInformation)this.updateList.get(i);
                    BaseAppInfo appInfo = info.appInfo;

                    Log.d("MarketAppsUpdateManager", "updatingAllApps " + appInfo.packageName + " status " + info.status);
                    if ((info.status != 2) && (info.status != 1)) {
                        String path = ((UpdateInformation)this.updateList.get(i)).key;

                        File apkFile = null;
                        try {
                            apkFile = new File(path);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PackageInfo currentInfo = null;
                        // getPackageArchiveInfo returns null for a file that is not a valid APK,
                        // so unfinished downloads are passed over here.
                        if (apkFile.exists()) {
                            try {
                                currentInfo = this.context.getPackageManager().getPackageArchiveInfo(apkFile.getAbsolutePath(), 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (currentInfo != null) {
                                Log.d("MarketAppsUpdateManager", "install " + path);
                                info.status = 1;
                                notifyUpdateCount();
                                appInfo.singleInstall = false;
                                this.installer.requestInstall(appInfo, path);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Turns the cached app snapshot into DeviceVersionInfo beans with package, version and system
     * flag; if anything throws mid-loop, the beans built so far are returned.
     */
    final ArrayList toBeans() {
        ArrayList beans = new ArrayList();
        try {
            for (BaseAppInfo info : (List<BaseAppInfo>)this.cachedApps) {
                DeviceVersionInfo bean = new DeviceVersionInfo();
                bean.setIdentifier(info.packageName);
                bean.setVersionCode(info.versionCode);
                bean.setVersionName(info.versionName);
                bean.setSystem(info.systemApp);
                bean.resetUpdateTime();
                beans.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return beans;
    }

    /**
     * Returns at once while a check (1) or a batch (4) is running. Setting status to 1 before the
     * thread starts makes a second call during the check do nothing; the UpdateCheckTask runs on a
     * thread named after this method.
     */
    final void requestUpdateAppsInfo() {
        Log.d("MarketAppsUpdateManager", "requestUpdateAppsInfo");

        if ((this.status == 1) || (this.status == 4)) {
            return;
        }

        this.status = 1;
        this.lastRequestTime = System.currentTimeMillis();
        MiscUtils.newNamedThread(new UpdateCheckTask(this), "requestUpdateAppsInfo").start();
    }

    /**
     * Deletes the ignore record for the package and, only if the delete reports success, moves the
     * first ignored entry whose remotePackageName matches back into updateList and broadcasts the
     * count. The returned value is always false.
     */
    public final boolean restoreIgnoredApp(String packageName) {
        boolean res = false;
        try {
            if (!TextUtils.isEmpty(packageName)) {
                ReviewBean bean = null;
                if (getDatabase() != null) {
                    bean = getDatabase().queryByPackage(packageName);
                }

                if (bean != null && getDatabase() != null) {
                    res = getDatabase().delete(bean);
                }

                if (res) {
                    if (this.ignoredList != null) {
                        for (UpdateInformation info : (List<UpdateInformation>)this.ignoredList) {
                            if (packageName.equals(info.appInfo.remotePackageName)) {
                                this.updateList.add(info);
                                // Breaking right after the removal keeps the for-each loop from
                                // advancing over a list it just changed, which would throw
                                // ConcurrentModificationException.
                                this.ignoredList.remove(info);
                                break;
                            }
                        }
                    }
                    notifyUpdateCount();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * An existing record for the package gets the String info in iconUrl, the int versionName in
     * rating and the current time in milliseconds in summary, while a new record also stores
     * packageName in title and versionCode in url. Then every updateList entry whose
     * remotePackageName, remoteVersionCode and remoteVersionName equal packageName, versionName
     * and info moves to ignoredList. The result is always false.
     */
    public final boolean ignoreUpdateAppVersion(String packageName, String versionCode, int versionName, String info) {
        boolean changed = false;
        try {
            if (!TextUtils.isEmpty(packageName)) {
                ReviewBean bean = null;
                if (getDatabase() != null) {
                    bean = getDatabase().queryByPackage(packageName);
                }

                if ((bean != null)) {
                    bean.iconUrl = info;
                    bean.rating = versionName;
                    bean.summary = ("" + System.currentTimeMillis());
                    if (getDatabase() != null) {
                        getDatabase().update(bean);
                    }
                } else {
                    bean = new ReviewBean();
                    bean.title = packageName;
                    bean.url = versionCode;
                    bean.iconUrl = info;
                    bean.rating = versionName;
                    bean.summary = ("" + System.currentTimeMillis());
                    if (getDatabase() != null) {
                        getDatabase().insert(bean);
                    }
                }

                if (this.updateList != null) {
                    // Backward iteration, so removing index i leaves the indices still to visit
                    // unchanged.
                    for (int i = this.updateList.size() - 1; i >= 0; i--) {
                        UpdateInformation tmpInfo = (UpdateInformation)this.updateList.get(i);
                        if ((tmpInfo != null) && (tmpInfo.appInfo != null) && 
                                (tmpInfo.appInfo.remotePackageName.equals(packageName)) && (tmpInfo.appInfo.remoteVersionCode == versionName) && 
                                (tmpInfo.appInfo.remoteVersionName.equals(info))) {
                            tmpInfo = (UpdateInformation)this.updateList.remove(i);
                            this.ignoredList.add(tmpInfo);
                            changed = true;

                            Log.d("MarketAppsUpdateManager", "ignoreUpdateAppVersion " + versionCode);
                        }

                    }

                }

                if ((changed)) {
                    notifyUpdateCount();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the server entries that do match a stored ignore record on identifier (title),
     * version name (iconUrl) and version code (rating), each added at most once; with no database
     * it returns an empty list, and on error what was gathered so far.
     */
    public final ArrayList filterRecordedApps(ArrayList infos) {
        ArrayList filteredInfos = new ArrayList();
        try {
            if (this.getDatabase() != null) {
                ArrayList list = this.getDatabase().queryAll();
                for (AppUpdateInfo info : (ArrayList<AppUpdateInfo>)infos) {
                    for (ReviewBean bean : (ArrayList<ReviewBean>)list) {
                        if ((info.getUpdateIdentifier().equals(bean.title)) && (info.getUpdateVersionName().equals(bean.iconUrl)) && (info.getUpdateVersionCode() == bean.rating)) {
                            filteredInfos.add(info);
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return filteredInfos;
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
     * that is swallowed, so this can be called before startUpdate or more than once.
     */
    public final void unregisterRetryReceiver() {
        try {
            this.context.unregisterReceiver(this.retryReceiver);
        }
        catch (Exception e)
        {
        }
    }

    @Override
    public final void onDownloadFailed(String url, String desc) {
        // removeDeletedApp compares its argument with entries' download URLs, so the failed URL
        // marks those entries 3.
        removeDeletedApp(url);
    }

    /**
     * A finished download first serves a pending single-app request with that URL: the entry goes
     * to 1, is installed as a single install and stays in pendingUpdates, which
     * notifyPackageChange checks later. Only when no pending entry matched, and only during a
     * batch (4), is the first updateList entry with that URL installed as part of the batch.
     */
    @Override
    public final void onDownloadOver(String url) {
        Log.d("MarketAppsUpdateManager", "onApkDownloadOver " + url + "   " + Thread.currentThread().getName());

        boolean hasSingleTask = false;
        if (this.pendingUpdates != null) {
            Iterator iterator = this.pendingUpdates.keySet().iterator();
            while (iterator.hasNext()) {
                String pkgName = (String)iterator.next();
                UpdateInformation info = (UpdateInformation)this.pendingUpdates.get(pkgName);
                if (url.equals(info.appInfo.downloadUrl)) {
                    info.status = 1;
                    notifyUpdateCount();
                    hasSingleTask = true;
                    if (this.installer != null) {
                        info.appInfo.singleInstall = true;
                        this.installer.requestInstall(info.appInfo, info.key);
                    }
                    break;
                }
            }
        }

        if ((this.updateList != null) && (this.status == 4))
            for (int i = 0; i < this.updateList.size(); i++) {
                UpdateInformation info = (UpdateInformation)this.updateList.get(i);
                if ((info != null)) {
                    String downloadUrl = info.appInfo.downloadUrl;
                    if ((downloadUrl != null) && (downloadUrl.equals(url)) && 
                            (!hasSingleTask)) {
                        info.status = 1;
                        notifyUpdateCount();
                        if (this.installer != null) {
                            info.appInfo.singleInstall = false;
                            this.installer.requestInstall(info.appInfo, info.key);
                        }
                        break;
                    }
                }
            }
    }

    @Override
    public final void onDownloadChange(String url, int progress, int total)
    {
    }

    /**
     * Package events set needRefresh so the next requestUpdateIfAllowed runs without force;
     * installs and updates are also matched against updateList.
     */
    @Override
    public final void onPackageInstalled(String packageName, PackageInfo packageInfo) {
        this.needRefresh = true;
        notifyPackageChange(packageInfo);
    }

    @Override
    public final void onPackageUpdated(String packageName, PackageInfo packageInfo) {
        this.needRefresh = true;
        notifyPackageChange(packageInfo);
    }

    /**
     * Removal only flags a refresh; no entry status changes.
     */
    @Override
    public final void onPackageRemoved(String packageName) {
        this.needRefresh = true;
    }

    /**
     * Marks status 2 on every entry whose remotePackageName and remoteVersionCode equal the
     * installed package's, comparing version names only when checksVersionName() is true and
     * remoteVersionName is non-null; remote code 120 against installed code 120 matches despite
     * different names when names are not checked. The APK at key is deleted during a batch or when
     * the package has a pending single request, and the count is sent once per match.
     */
    private void notifyPackageChange(PackageInfo packageInfo) {
        Log.d("MarketAppsUpdateManager", "notifyPackageChange");
        if ((this.updateList != null) && (packageInfo != null))
            for (int i = 0; i < this.updateList.size(); i++) {
                UpdateInformation info = (UpdateInformation)this.updateList.get(i);
                if ((info != null) && (info.appInfo != null) && 
                        (packageInfo.packageName.equals(info.appInfo.remotePackageName)) && 
                        (info.appInfo.remoteVersionCode == packageInfo.versionCode) && ((!info.appInfo.checksVersionName()) || 
                                (info.appInfo.remoteVersionName == null) || (info.appInfo.remoteVersionName.equals(packageInfo.versionName)))) {
                    info.status = 2;
                    Log.d("MarketAppsUpdateManager", "notifyPackageChange success");
                    if (this.status == 4) {
                        ApkFileUtils.deleteApkFile(info.key, this.context);
                    } else if ((this.pendingUpdates != null) && (this.pendingUpdates.containsKey(packageInfo.packageName))) {
                        ApkFileUtils.deleteApkFile(info.key, this.context);
                    }
                    notifyUpdateCount();
                }
            }
    }

    /**
     * Its argument is compared with download URLs. A matching pending entry is removed from the
     * map and set to 3, and the break right after the removal stops the iterator from continuing
     * over a changed map. During a batch every entry with that URL goes to 3 and the count is
     * sent.
     */
    public final void removeDeletedApp(String packageName) {
        if (this.pendingUpdates != null) {
            Iterator iterator = this.pendingUpdates.keySet().iterator();
            while (iterator.hasNext()) {
                String pkgName = (String)iterator.next();
                UpdateInformation info = (UpdateInformation)this.pendingUpdates.get(pkgName);
                if (packageName.equals(info.appInfo.downloadUrl)) {
                    Log.d("MarketAppsUpdateManager", "remove singlte item app deleted " + info.appInfo.packageName);
                    this.pendingUpdates.remove(pkgName);
                    info.status = 3;
                    break;
                }
            }
        }

        if ((this.updateList != null) && (packageName != null) && (this.status == 4)) {
            for (int i = 0; i < this.updateList.size(); i++) {
                UpdateInformation info = (UpdateInformation)this.updateList.get(i);
                if (info != null) {
                    if (info.appInfo != null) {
                        if (info.appInfo.downloadUrl.equals(packageName)) {
                            Log.d("MarketAppsUpdateManager", "task deleted");
                            info.status = 3;
                            notifyUpdateCount();
                        }
                    }
                }
            }
            // Status 3 no longer blocks completion, so a batch with one installed entry (2) and
            // one removed download (3) ends here with status 5.
            checkAllUpdatesDone();
        }
    }
}
