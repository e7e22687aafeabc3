/*
 * Binder stub that exposes the CalvatixService's managers through the ICalvatixService interface.
 * Many methods read a manager field on the shared service, null-check it, forward the call and
 * catch exceptions, so a failure returns false, 0 or null instead of propagating. Calls that start
 * downloads go through the download manager first. Only when a task comes back do they register
 * its info with the APK update, ghost or install manager, then call notifyDownloadCenterCount so
 * count listeners see the change. Other methods read preferences, root and adb state, traffic
 * statistics and memory data.
 */
package com.calvatix.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.application.AppConfig;
import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.storage.StoragePaths;
import com.calvatix.helper.http.publish.IpPublisher;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.PreferenceHelper;
import com.calvatix.helper.util.CalvatixServicePrefs;
import com.calvatix.helper.util.baseappinfo.BaseAppInfo;
import com.calvatix.helper.util.baseappinfo.InstallModeConfig;
import com.calvatix.helper.util.download.DownloadInfo;
import com.calvatix.helper.util.download.DownloadTask;
import com.calvatix.helper.util.download.SelfDownloadManager;
import com.calvatix.helper.util.traffic.TrafficMonitor;
import com.shell.adb.AdbManager;
import com.shell.root.RootShell;

import java.io.File;
import java.util.List;

final class CalvatixServiceBinder extends ICalvatixService.Stub {
    /**
     * Owning service; its manager fields are read at every call rather than cached, so a manager
     * assigned later on the service is picked up by the next call.
     */
    final CalvatixService service;

    CalvatixServiceBinder(CalvatixService calvatixService) {
        service = calvatixService;
    }

    /**
     * Starts the task through startTask. Only if a task is returned does it record the info with
     * the APK update manager, using the given notification flag, and refresh the download-center
     * count. A null manager, a null task or any exception yields false.
     */
    @Override
    public final boolean addTask(DownloadInfo downloadInfo, boolean showNotify) {
        try {
            if (service.downloadManager != null && service.downloadManager.startTask(downloadInfo) != null) {
                service.apkUpdateManager.putDownloadInfo(downloadInfo, showNotify);
                service.notifyDownloadCenterCount();
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Cancels the task under key if one exists. It then removes key from the APK update and ghost
     * managers and marks it failed in the install manager even when no task was found. Nothing
     * happens when the download manager is null. The cancel has its own try, so a failing cancel
     * still lets the cleanup run.
     */
    @Override
    public final void addToWhitelist(String key) {
        if (service.downloadManager != null) {
            SelfDownloadManager manager = service.downloadManager;
            try {
                DownloadTask task = manager.getTask(key);
                if (task != null) {
                    task.cancel();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            service.apkUpdateManager.removeApkInfo(key);
            service.appGhostManager.removeTask(key);
            service.installManager.markFailed(key);
            service.notifyDownloadCenterCount();
        }
    }

    /**
     * Same flow as addTask, but the download begins through startDownload with the given length,
     * which is passed through unchanged.
     */
    @Override
    public final boolean startDownload(DownloadInfo downloadInfo, long length, boolean showNotify) {
        try {
            if (service.downloadManager != null && service.downloadManager.startDownload(downloadInfo, length) != null) {
                service.apkUpdateManager.putDownloadInfo(downloadInfo, showNotify);
                service.notifyDownloadCenterCount();
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * The download is started before the install manager is checked, so false can come back while
     * the download is already running. Only when both succeed is the info handed to the install
     * manager under key.
     */
    @Override
    public final boolean addTask2(String key, DownloadInfo downloadInfo, long length, boolean flag) {
        try {
            if (service.downloadManager != null && service.downloadManager.startDownload(downloadInfo, length) != null
                    && service.installManager != null) {
                service.installManager.addDownload(key, downloadInfo, flag);
                service.notifyDownloadCenterCount();
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Looks up an existing task by taskKey without starting anything, and if one is present
     * registers its info with the install manager under key. The download-center count is not
     * refreshed here.
     */
    @Override
    public final boolean checkAccess(String key, String taskKey, boolean flag) {
        try {
            if (service.downloadManager != null) {
                DownloadTask task = service.downloadManager.getTask(taskKey);
                if (task != null && service.installManager != null) {
                    service.installManager.addDownload(key, task.getInfo(), flag);
                    return true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Forwards all four arguments, in order, to ignoreUpdateAppVersion on the apps update manager.
     * A null manager throws inside the try and gives false.
     */
    @Override
    public final boolean checkSignature(String first, String second, int value, String third) {
        boolean result;
        try {
            result = service.appsUpdateManager.ignoreUpdateAppVersion(first, second, value, third);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        return result;
    }

    /**
     * Cancels the download by key. Only when the cancel reports success is key also removed from
     * the four other managers. The count is refreshed either way and the cancel result is
     * returned; the result is false when the download manager is null or anything throws.
     */
    @Override
    public final boolean cleanTask(String key) {
        try {
            if (service.downloadManager != null) {
                boolean cancelled = service.downloadManager.cancelDownload(key);
                if (cancelled) {
                    service.apkUpdateManager.removeApkInfo(key);
                    service.appGhostManager.removeTask(key);
                    service.installManager.markFailed(key);
                    service.appsUpdateManager.removeDeletedApp(key);
                }
                service.notifyDownloadCenterCount();
                return cancelled;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Resets failed updates in the apps update manager, and does nothing when that manager is
     * null.
     */
    @Override
    public final void clearAllCache() {
        if (service.appsUpdateManager != null) {
            service.appsUpdateManager.resetFailedUpdates();
        }
    }

    /**
     * Its only effect is refreshing the download-center count.
     */
    @Override
    public final void clearLogs() {
        try {
            service.notifyDownloadCenterCount();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Removes failed updates. Unlike clearAllCache, it does not check for a null manager, but the
     * resulting exception is caught.
     */
    @Override
    public final void cleanUp() {
        try {
            service.appsUpdateManager.removeFailedUpdates();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Hands the APK file info to the ghost manager's addApkFile.
     */
    @Override
    public final void deleteApk(ApkFileInfo apkFileInfo) {
        try {
            if (service.appGhostManager != null) {
                service.appGhostManager.addApkFile(apkFileInfo);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns the ghost manager's state, or 0 when the manager is null or the call throws.
     */
    @Override
    public final int getAppCount() {
        try {
            if (service.appGhostManager != null) {
                return service.appGhostManager.getState();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Current updates from the ghost manager, or null when it is absent or throws.
     */
    @Override
    public final List getAppList() {
        try {
            if (service.appGhostManager != null) {
                return service.appGhostManager.getCurrentUpdates();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Install status of key from the install manager, with 0 as the fallback.
     */
    @Override
    public final int getAppState(String key) {
        try {
            if (service.installManager != null) {
                return service.installManager.getStatus(key);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * Current updates for key from the install manager, or null on absence or error.
     */
    @Override
    public final List getAppsByPackage(String key) {
        try {
            if (service.installManager != null) {
                return service.installManager.getCurrentUpdates(key);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Returns downloadCenterCount, the same field that setDeviceMode writes and broadcasts.
     */
    @Override
    public final int getCurrentMode() {
        return service.downloadCenterCount;
    }

    /**
     * No null check or catch here, so any failure in the DNS controller is not handled by this
     * method.
     */
    @Override
    public final int getErrorCode() {
        return service.dnsController.getErrorCode();
    }

    /**
     * A null input returns null instead of a hash.
     */
    @Override
    public final String getMD5(String text) {
        return text != null ? MiscUtils.md5Hex(text, "") : null;
    }

    /**
     * Memory snapshot from the memory cleaner, or null when the cleaner is absent or throws.
     */
    @Override
    public final long[] getMemoryStats() {
        try {
            if (service.memoryCleaner != null) {
                return service.memoryCleaner.getMemorySnapshot();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Logs the list size before returning the list. A null list from the cleaner makes size()
     * throw, which is caught and turned into a null result.
     */
    @Override
    public final List getMemoryInfos(int type) {
        try {
            if (service.memoryCleaner != null) {
                List list = service.memoryCleaner.getTopMemoryApps(type);
                Logger.log("size", "temps  size  is " + list.size());
                return list;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the install position from the install mode config; isFlagSet is the method that
     * writes this same value.
     */
    @Override
    public final int getNetworkType() {
        return service.installModeConfig.getInstallPosition();
    }

    /**
     * Null when no traffic monitor exists.
     */
    @Override
    public final List getTrafficApps() {
        return service.trafficMonitor != null ? service.trafficMonitor.getAppItems() : null;
    }

    /**
     * Session id from calvatixNode, with no null check or catch.
     */
    @Override
    public final String getDeviceId() {
        return service.calvatixNode.getSessionId();
    }

    /**
     * Status straight from the AdbManager singleton.
     */
    @Override
    public final int getStatus() {
        return AdbManager.getInstance().getStatus();
    }

    /**
     * State straight from the AdbManager singleton.
     */
    @Override
    public final int getAdbState() {
        return AdbManager.getInstance().getState();
    }

    /**
     * Falls back to TrafficMonitor.defaultStats() rather than null when no monitor exists.
     */
    @Override
    public final int[] getPids() {
        return service.trafficMonitor != null ? service.trafficMonitor.getStatsConfig() : TrafficMonitor.defaultStats();
    }

    /**
     * Returns an empty array rather than null when no monitor exists, so callers can index-check
     * instead of null-checking.
     */
    @Override
    public final long[] getTotalSystemNetworkStats() {
        return service.trafficMonitor != null ? service.trafficMonitor.getSpeedInfo() : new long[0];
    }

    /**
     * No null check or catch on the apps update manager.
     */
    @Override
    public final int getUpdateCount() {
        return service.appsUpdateManager.getUpdateCount();
    }

    /**
     * Status of the apps update manager, or 0 when it is null.
     */
    @Override
    public final int getVersion() {
        if (service.appsUpdateManager != null) {
            return service.appsUpdateManager.getStatus();
        } else {
            return 0;
        }
    }

    @Override
    public final String getVersionName() {
        try {
            if (IpPublisher.statusMessage != null && IpPublisher.statusMessage.startsWith("http://")) {
                return IpPublisher.statusMessage;
            }
            if (service.ipPublisher != null) {
                service.ipPublisher.reset();
                service.ipPublisher.publish();
            } else {
                service.ipPublisher = IpPublisher.getInstance(service);
                service.ipPublisher.start();
            }
            return IpPublisher.statusMessage;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Launchable apps from the local app manager, or null if the call throws.
     */
    @Override
    public final List getUserApps() {
        try {
            return service.localAppManager.getLaunchableApps();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Cancels the install queue entry for key, and is ignored when the install manager is null.
     */
    @Override
    public final void hideApp(String key) {
        try {
            if (service.installManager != null) {
                service.installManager.cancelQueue(key);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Asks the apps update manager to update all apps; exceptions are only printed.
     */
    @Override
    public final void hideSubTab() {
        try {
            service.appsUpdateManager.updateAllApps();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reports whether the root shell is available.
     */
    @Override
    public final boolean hasUpdate() {
        return RootShell.getInstance().isAvailable();
    }

    /**
     * Converts the label with MiscUtils.toTraditionalChinese using the application context.
     */
    @Override
    public final String convertLabel(String label) {
        return MiscUtils.toTraditionalChinese(service.getApplicationContext(), label);
    }

    /**
     * Forwards to myAppsManager.waitForLoad; like the three my-apps readers below, it has no null
     * check or exception handling.
     */
    @Override
    public final void init() {
        service.myAppsManager.waitForLoad();
    }

    @Override
    public final List getMyApps() {
        return service.myAppsManager.readFolders();
    }

    @Override
    public final List getMyAppFolders() {
        return service.myAppsManager.getFolders();
    }

    @Override
    public final List getMyFolderApps(String folder) {
        return service.myAppsManager.getAppsInFolder(folder);
    }

    @Override
    public final void installApk(ApkFileInfo apkFileInfo) {
        // A null info is ignored; a non-null one is passed to updateApkInfo after the uri step
        // below.
        if (apkFileInfo != null) {
            // A local file (file manager, LAN upload) has no download uri: its file uri keys it.
            if (TextUtils.isEmpty(apkFileInfo.uri))
                apkFileInfo.uri = Uri.fromFile(new File(apkFileInfo.filePath)).toString();
            service.apkUpdateManager.updateApkInfo(apkFileInfo);
        }
    }

    /**
     * Runs the command through the root shell and reports only whether it succeeded.
     */
    @Override
    public final boolean runShellCommand(String command) {
        return RootShell.getInstance().execute(command).isSuccess();
    }

    /**
     * Reads config_superAuthorityStatus from the service prefs when that store holds the key,
     * otherwise from the PreferenceHelper store, with false as the default. Checking contains
     * first means a stored false in the service prefs is returned and never overridden by the
     * other store.
     */
    @Override
    public final boolean isRootGranted() {
        boolean enabled;
        if (CalvatixServicePrefs.getPrefs(service.getApplicationContext()).contains("config_superAuthorityStatus")) {
            enabled = CalvatixServicePrefs.getPrefBoolean(service.getApplicationContext(), "config_superAuthorityStatus", false);
        } else {
            enabled = PreferenceHelper.getBoolean(service.getApplicationContext(), "config_superAuthorityStatus", false);
        }
        return enabled;
    }

    /**
     * Returns whether the memory cleaner's auto clear is enabled, or false without a cleaner or on
     * error.
     */
    @Override
    public final boolean isConnected() {
        try {
            if (service.memoryCleaner != null) {
                return service.memoryCleaner.isAutoClearEnabled();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Same two-store lookup as isRootGranted, here for config_homekey_shortcut, with
     * AppConfig.homeKeyShortcutDefault as the default in both stores.
     */
    @Override
    public final boolean isEnabled() {
        boolean enabled;
        if (CalvatixServicePrefs.getPrefs(service.getApplicationContext()).contains("config_homekey_shortcut")) {
            enabled = CalvatixServicePrefs.getPrefBoolean(service.getApplicationContext(), "config_homekey_shortcut", AppConfig.homeKeyShortcutDefault);
        } else {
            enabled = PreferenceHelper.getBoolean(service.getApplicationContext(), "config_homekey_shortcut", AppConfig.homeKeyShortcutDefault);
        }
        return enabled;
    }

    /**
     * Writes flag as the install position and returns setInstallPosition's result.
     */
    @Override
    public final boolean isFlagSet(int flag) {
        return service.installModeConfig.setInstallPosition(flag);
    }

    /**
     * Looks up an existing task without starting anything, and if it is found adds its info to the
     * ghost manager; the count is not refreshed.
     */
    @Override
    public final boolean isInstalled(String key) {
        try {
            if (service.downloadManager != null) {
                DownloadTask task = service.downloadManager.getTask(key);
                if (task != null) {
                    service.appGhostManager.addDownloadApk(task.getInfo());
                    return true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Starts a download with key used as the uri and immediate set to false. The two booleans are
     * not read.
     */
    @Override
    public final boolean resumeDownload(String key, boolean first, boolean second) {
        boolean started = false;
        try {
            if (service.downloadManager != null && service.downloadManager.startDownloadByUri(key, false) != null) {
                service.notifyDownloadCenterCount();
                started = true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return started;
    }

    /**
     * Times the adb permission check and logs the elapsed milliseconds under the tag test before
     * returning the result.
     */
    @Override
    public final boolean isReady() {
        long startTime = System.currentTimeMillis();
        boolean ready = service.installModeConfig.hasAdbPermission();
        Log.d("test", "adb time " + (System.currentTimeMillis() - startTime));
        return ready;
    }

    /**
     * Starts a download with key as the uri (immediate false), then registers the task's info with
     * the ghost manager and refreshes the count.
     */
    @Override
    public final boolean isSystemApp(String key) {
        boolean started = false;
        try {
            if (service.downloadManager != null) {
                DownloadTask task = service.downloadManager.startDownloadByUri(key, false);
                if (task != null) {
                    service.appGhostManager.addDownloadApk(task.getInfo());
                    service.notifyDownloadCenterCount();
                    started = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return started;
    }

    /**
     * Result of restoreIgnoredApp for the package, or false if it throws.
     */
    @Override
    public final boolean isWhitelisted(String packageName) {
        boolean whitelisted;
        try {
            whitelisted = service.appsUpdateManager.restoreIgnoredApp(packageName);
        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        return whitelisted;
    }

    /**
     * Kills background apps through the memory cleaner when one exists.
     */
    @Override
    public final void pause() {
        try {
            if (service.memoryCleaner != null) {
                service.memoryCleaner.killBackgroundApps();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts the download with the given length and, on success, adds the info to the ghost
     * manager.
     */
    @Override
    public final boolean pullRemoveTask(DownloadInfo downloadInfo, long length) {
        try {
            if (service.downloadManager != null && service.downloadManager.startDownload(downloadInfo, length) != null) {
                service.appGhostManager.addDownloadApk(downloadInfo);
                service.notifyDownloadCenterCount();
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Cancels the ghost manager's update when the manager exists.
     */
    @Override
    public final void reboot() {
        try {
            if (service.appGhostManager != null) {
                service.appGhostManager.cancelUpdate();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reloads the DNS controller, with no null check or catch.
     */
    @Override
    public final void reload() {
        service.dnsController.reload();
    }

    /**
     * Updates the single app through the apps update manager; errors are printed only.
     */
    @Override
    public final void retryInstall(String packageName) {
        try {
            service.appsUpdateManager.updateSingleApp(packageName);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts the download but registers it with no other manager. Both booleans are not read.
     */
    @Override
    public final boolean addDownload(DownloadInfo downloadInfo, boolean first, long length, boolean second) {
        try {
            if (service.downloadManager != null && service.downloadManager.startDownload(downloadInfo, length) != null) {
                service.notifyDownloadCenterCount();
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Hands the list to the recover manager, and is ignored when that manager is null.
     */
    @Override
    public final void recoverApps(List list) {
        if (service.recoverManager != null) {
            service.recoverManager.startRecover(list);
        }
    }

    /**
     * Current updates from the apps update manager, or null on any exception.
     */
    @Override
    public final List getUpdateList() {
        List list;
        try {
            list = service.appsUpdateManager.getCurrentUpdates();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * The flag is not read; the method returns the ignored updates, or null on error.
     */
    @Override
    public final List getUpdates(boolean flag) {
        List list;
        try {
            list = service.appsUpdateManager.getIgnoredUpdates();
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Each of the four steps has its own try, so one manager throwing or being null does not stop
     * the later steps. They run in order: apps update, ghost, install, then the recover manager's
     * resume.
     */
    @Override
    public final void saveSettings() {
        try {
            service.appsUpdateManager.checkOrCancelUpdate();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            service.appGhostManager.checkOrCancelUpdate();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            service.installManager.checkOrCancelUpdate();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        try {
            service.recoverManager.resume();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Passes allow to the traffic monitor's setShowSpeed when a monitor exists.
     */
    @Override
    public final void setAllowAll(boolean allow) {
        if (service.trafficMonitor != null) {
            service.trafficMonitor.setShowSpeed(allow);
        }
    }

    @Override
    public final void setAutoUpdate(boolean autoUpdate) {
        try {
            service.appsUpdateManager.requestUpdateIfAllowed(autoUpdate);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Passes capacity to the traffic clock's updateElapsed when a clock exists.
     */
    @Override
    public final void setLimitBytes(long capacity) {
        if (service.trafficClock != null) {
            service.trafficClock.updateElapsed(capacity);
        }
    }

    /**
     * Only writes canDownload to the log; no state changes.
     */
    @Override
    public final void setDebug(boolean canDownload) {
        try {
            Logger.log("calvatix", "\u540E\u53F0\u6536\u5230\u524D\u53F0UI\u66F4\u6539\uFF0C\u5F53\u524D\u662F\u5426\u53EF\u4EE5\u4E0B\u8F7D\uFF1A" + canDownload);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Stores mode in the service's downloadCenterCount, which getCurrentMode then returns; the
     * broadcast carries the field read back after the write.
     */
    @Override
    public final void setDeviceMode(int mode) {
        try {
            service.downloadCenterCount = mode;
            // Tell listeners about the new value
            Intent intent = new Intent(StoragePaths.downloadCenterCountAction);
            intent.putExtra(StoragePaths.downloadCenterCountKey, service.downloadCenterCount);
            service.sendBroadcast(intent);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns true only when the package is installed locally and versionCode is strictly greater
     * than its version. For example, with installed version 10, a request for 11 gives true and a
     * request for 10 gives false. The lookup is synchronized on the local app manager.
     */
    @Override
    public final boolean setLimit(String packageName, int versionCode) {
        if (service.localAppManager != null) {
            synchronized (service.localAppManager) {
                BaseAppInfo baseAppInfo = service.localAppManager.findApp(packageName);
                if (baseAppInfo != null && versionCode > baseAppInfo.versionCode) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Forwards the notify flag to the DNS controller, with no null check.
     */
    @Override
    public final void setNotify(boolean notify) {
        service.dnsController.setNotify(notify);
    }

    /**
     * A null or empty key is ignored; otherwise the priority is stored as the APK update status
     * for key.
     */
    @Override
    public final void setPackagePriority(String key, int priority) {
        if (!TextUtils.isEmpty(key)) {
            service.apkUpdateManager.setStatus(key, priority);
        }
    }

    /**
     * Only reports whether a task exists for key; the two booleans are not read.
     */
    @Override
    public final boolean setPackageEnabled(String key, boolean first, boolean second) {
        try {
            if (service.downloadManager != null && service.downloadManager.getTask(key) != null) {
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Passes the start and end values to the traffic monitor's setConfig when a monitor exists.
     */
    @Override
    public final void setTrafficOption(int start, int end) {
        if (service.trafficMonitor != null) {
            service.trafficMonitor.setConfig(start, end);
        }
    }

    /**
     * Starts installing everything queued under key in the install manager.
     */
    @Override
    public final void showApp(String key) {
        try {
            if (service.installManager != null) {
                service.installManager.startInstallAll(key);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts the task through startTask without registering it with any other manager. The
     * booleans are not read.
     */
    @Override
    public final boolean startDownload(DownloadInfo downloadInfo, boolean first, boolean second) {
        try {
            if (service.downloadManager != null && service.downloadManager.startTask(downloadInfo) != null) {
                service.notifyDownloadCenterCount();
                return true;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Starts installing everything in the ghost manager when it exists.
     */
    @Override
    public final void startMonitor() {
        try {
            if (service.appGhostManager != null) {
                service.appGhostManager.startInstallAll();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Starts a download by uri (immediate false) and needs a non-null install manager to add the
     * task under key. With a null install manager it returns false even though the download may
     * have started.
     */
    @Override
    public final boolean startUpdateByUri(String key, String uri, boolean flag) {
        boolean started = false;
        try {
            if (service.downloadManager != null) {
                DownloadTask task = service.downloadManager.startDownloadByUri(uri, false);
                if (task != null && service.installManager != null) {
                    service.installManager.addDownload(key, task.getInfo(), flag);
                    service.notifyDownloadCenterCount();
                    started = true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return started;
    }

    /**
     * Returns the memory cleaner's setAutoClearEnabled result, or false without a cleaner or on
     * error.
     */
    @Override
    public final boolean toggleFeature(boolean enable) {
        try {
            if (service.memoryCleaner != null) {
                return service.memoryCleaner.setAutoClearEnabled(enable);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Adds the APK file under key to the install manager when that manager exists.
     */
    @Override
    public final void updateApk(String key, ApkFileInfo apkFileInfo, boolean flag) {
        try {
            if (service.installManager != null) {
                service.installManager.addApkFile(key, apkFileInfo, flag);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void uninstallPackage(String packageName) {
        InstallModeConfig installModeConfig = service.installModeConfig;
        Context context = service.getApplicationContext();
        try {
            Uri uri = Uri.parse("package:" + packageName);
            Intent intent = new Intent("android.intent.action.DELETE", uri);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, which has no activity task of its own.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception exception) {
            // The system uninstall screen failed: try adb, then root
            if ((installModeConfig.hasAdbPermission() ? AdbManager.getInstance().uninstall(packageName) : -1) != 0
                    && RootShell.getInstance().isAvailable()) {
                // Root is tried only when adb was not permitted (the -1 branch) or the adb
                // uninstall returned non-zero, and root is available.
                RootShell.getInstance().uninstall(packageName);
            }
        }
    }

    /**
     * Starts a download with key as the uri and the immediate flag. It then sets the name,
     * priority and category (1 when firstType, else 2) on the task's info before registering it.
     * The count refresh and the true result happen even when the task has no info.
     */
    @Override
    public final boolean startDownload(String key, String title, int priority, boolean firstType, boolean showNotify, boolean immediate) {
        try {
            if (service.downloadManager != null) {
                DownloadTask task = service.downloadManager.startDownloadByUri(key, immediate);
                if (task != null) {
                    DownloadInfo downloadInfo = task.getInfo();
                    if (downloadInfo != null) {
                        downloadInfo.appName = title;
                        downloadInfo.priority = priority;
                        downloadInfo.category = firstType ? 1 : 2;
                        service.apkUpdateManager.putDownloadInfo(downloadInfo, showNotify);
                    }
                    service.notifyDownloadCenterCount();
                    return true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

    /**
     * Makes the same field updates as the method above, but only on an existing task: nothing is
     * started and the count is not refreshed.
     */
    @Override
    public final boolean verifyPackage(String key, String title, int priority, boolean firstType, boolean showNotify) {
        try {
            if (service.downloadManager != null) {
                DownloadTask task = service.downloadManager.getTask(key);
                if (task != null) {
                    DownloadInfo downloadInfo = task.getInfo();
                    if (downloadInfo != null) {
                        downloadInfo.appName = title;
                        downloadInfo.priority = priority;
                        downloadInfo.category = firstType ? 1 : 2;
                        service.apkUpdateManager.putDownloadInfo(downloadInfo, showNotify);
                    }
                    return true;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }

}
