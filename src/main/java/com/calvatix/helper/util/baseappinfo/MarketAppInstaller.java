/*
 * Queues apk installs and runs them one at a time on the main thread through MarketInstallHandler.
 * requestInstall posts message 3 with the app info and path; nextUnit enqueues an InstallTask and,
 * when nothing is running, posts message 0, which calls installNext. installNext peeks the head
 * task, picks an executor (adb, system intent or root) through configureInstallMode, and then
 * either hands the task to that executor or parks it behind a conflict dialog when the installed
 * app's package name or signatures differ. currentTask marks the busy state; finishCurrentTask
 * followed by scheduleInstall moves the queue on, and message 4 runs checkUpdateResult to confirm
 * intent-mode installs.
 */
package com.calvatix.helper.util.baseappinfo;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.shell.adb.AdbManager;
import com.shell.root.RootShell;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.PreferenceHelper;
import com.calvatix.helper.util.CalvatixServicePrefs;
import com.calvatix.helper.util.install.PackageInstaller;
import com.calvatix.helper.view.dialog.ServiceErrorDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class MarketAppInstaller {
    /**
     * Values of installMode: 0 is adb, 0x1 is the system install intent and 0x2 is root.
     */
    private final int modeAdb=0x0;

    /**
     * Stays at system intent mode until configureInstallMode picks another; each task records the
     * mode in effect when it is queued and again when it is installed.
     */
    int installMode=0x1;

    /**
     * Message codes handled by MarketInstallHandler: 3 carries a new request and 4 triggers
     * checkUpdateResult.
     */
    private final int msgInstall=0x3;
    private final int msgCheckUpdate=0x4;
    private final String installerPackage="com.android.packageinstaller";
    private final int modeRoot=0x2;


    Context context;
    PackageManager packageManager;
    private String packageName,apkPath;
    private ActivityManager activityManager;

    Handler handler;

    InstallListener listener;

    /**
     * ConflictItem entries, one per package name because addConflict replaces any older entry.
     * Both dialog listeners scan this list for entries at state 3.
     */
    List conflicts;

    /**
     * The head task stays queued while it waits on a conflict, so each rerun of installNext peeks
     * the same task. It is polled only when it is dropped as failed or handed to the executor.
     */
    Queue pendingTasks;
    /**
     * Non-null while a task is being installed or is waiting on a conflict. nextUnit posts message
     * 0 only when this is null, so a new request never preempts the running one.
     */
    InstallTask currentTask;

    InstallExecutor installer;
    InstallModeConfig installModeConfig;

    /**
     * Cleared by cancelPending and set again by requestInstall. While it is false, message 0 is
     * ignored and the intent executor does not launch the installer.
     */
    boolean active;

    /**
     * Picks the executor in a fixed order. Adb is used when permission is granted and either
     * PackageInstaller.failureCount is 0 or no activity can open apks. Otherwise the system intent
     * is used when one resolves. Otherwise root is used when the superAuthorityStatus preference
     * is true and a root shell is available. If nothing matches, installMode and installer keep
     * their earlier values. Example: failureCount 2 with a resolvable intent gives mode 1 even
     * when adb is available.
     */
    private void configureInstallMode(String pkg, String path) {
        packageName = pkg;
        apkPath = path;
        // Without an InstallModeConfig nothing is chosen, and the previous mode and executor
        // remain.
        if (installModeConfig == null)
            return;

        boolean install = false;
        // The preference comes from CalvatixServicePrefs when that store has the key, otherwise
        // from PreferenceHelper, and defaults to false.
        if (CalvatixServicePrefs.getPrefs(context).contains("config_superAuthorityStatus")) {
            install = CalvatixServicePrefs.getPrefBoolean(context, "config_superAuthorityStatus", false);
        } else {
            install = PreferenceHelper.getBoolean(context, "config_superAuthorityStatus", false);
        }

        if ((PackageInstaller.failureCount == 0 || !installModeConfig.canResolveApkInstall())
                && AdbManager.getInstance().grantAdbPermission()) {
            Log.d("PackageUtils_test", "configInstallMode adb");
            installMode = modeAdb;
            installer = new AdbInstallExecutor();
        } else {
            if (installModeConfig.canResolveApkInstall()) {
                Log.d("PackageUtils_test", "configInstallMode system");
                installMode = 0x1;
                installer = new IntentInstallExecutor(context);
            } else {
                if (install && RootShell.getInstance().isAvailable()) {
                    Log.d("PackageUtils_test", "configInstallMode root");
                    installMode = 0x2;
                    installer = new RootInstallExecutor();
                }
            }
        }
    }

    /**
     * Starts true so the first installNext chooses a mode. Message 2 sets it again, and
     * installNext clears it after one configureInstallMode call.
     */
    boolean needConfig=true;

    boolean markNeedConfig() {
        needConfig=true;
        return true;
    }

    /**
     * Runs on the main thread from message 3, and an empty path drops the request without notice.
     * Any old conflict entry for the package is removed, so an earlier skip or uninstall decision
     * does not carry over to the new request.
     */
    void nextUnit(BaseAppInfo info, String p) {
        Log.d("MarketAppInstaller", "installAPK " + info.packageName + " apk path " + p + "  null == mCurrentInformation   " + (currentTask == null));
        if (!TextUtils.isEmpty(p)) {
            if (pendingTasks == null)
                pendingTasks = new LinkedBlockingQueue();
            InstallTask task = new InstallTask(info, p);
            task.mode = installMode;

            pendingTasks.add(task);

            removeConflict(info.packageName);

            Log.d("MarketAppInstaller", "queue size  " + pendingTasks.size());
            // A task already in progress calls scheduleInstall when it finishes, so posting here
            // only starts an idle queue.
            if (null == currentTask) {
                scheduleInstall();
            }
        }
    }

    void installNext() {
        Log.d("MarketAppInstaller", "installapk real ");
        // Locks on this instance, the same monitor used by finishCurrentTask, addConflict and
        // checkUpdateResult.
        synchronized(this) {


            if (pendingTasks.size() > 0) {
                // peek, not poll: the task must stay at the head if it ends up waiting on a
                // conflict dialog.
                currentTask = (InstallTask) pendingTasks.peek();
                if (currentTask != null) {
                    Log.d("MarketAppInstaller", "installapk real " + currentTask.info.packageName);
                    Log.d("MarketAppInstaller", "mNeedConfig " + needConfig);
                    if (needConfig) {
                        configureInstallMode(currentTask.info.packageName, currentTask.path);
                        needConfig = false;
                    }
                    // Tasks flagged reconfigureInstall choose the mode again even after needConfig
                    // has been cleared.
                    if (currentTask.info != null && currentTask.info.reconfigureInstall) {
                        configureInstallMode(currentTask.info.packageName, currentTask.path);
                    }

                    // An update whose apk package name differs from the installed package. If the
                    // old package is installed, a new entry is added at state 0 and at once moved
                    // to 3 with the conflict dialog shown, and the task waits at the head. Only an entry already at 2 drops the
                    // task as failed. If the old package is absent, it installs normally.
                    if (null != currentTask.info && currentTask.info.isUpdate() && !currentTask.info.packageName.equals(currentTask.info.remotePackageName) && !currentTask.info.isSystemUpgrade()) {
                        PackageInfo installed = null;
                        try {
                            // getPackageInfo throws when the package is not installed. The catch
                            // leaves installed null, and the task goes on to the signature check.
                            installed = packageManager.getPackageInfo(currentTask.info.packageName, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        if (null != installed) {
                            // This lookup happens before addConflict, so on the first pass it is
                            // null and control goes to the else branch, which finds the new entry.
                            ConflictItem conflict = findConflict(currentTask.info.packageName);
                            if (conflict == null) {
                                addConflict(new ConflictItem(currentTask.info));

                            }
                            Log.d("MarketAppInstaller", "upgrade conflict status " + (conflict == null ? "null " : conflict.state));
                            if (null != conflict && 2 == conflict.state) {
                                if (listener != null)
                                    listener.onFailed(currentTask);


                                pendingTasks.poll();

                                finishCurrentTask();
                                scheduleInstall();
                            } else {
                                ConflictItem existing = findConflict(currentTask.info.packageName);
                                if (existing != null && existing.state != 3) {
                                    existing.state = 3;
                                    showConflictDialog();
                                }
                            }
                            // Leaves currentTask set and the task queued. The queue does not move
                            // until something calls finishCurrentTask and scheduleInstall, as the
                            // dialog's ignore action does.
                            return;
                        }
                    }


                    String p = currentTask.path;


                    BaseAppInfo appInfo = currentTask.info;
                    boolean cs = false;
                    String p2 = currentTask.path;
                    // hasSameSignatures returns true when the package is not installed, so a
                    // first-time install never conflicts. Only an installed package whose
                    // signature set differs from the apk's sets cs.
                    if (appInfo != null && !TextUtils.isEmpty(p2) && !hasSameSignatures(appInfo.packageName, p2)) {
                        cs = true;
                        Log.d("MarketAppInstaller", "conflict " + appInfo.packageName);
                    } else {
                        cs = false;
                    }

                    // System upgrades never take the conflict path; message 200 shows an upgrade
                    // toast with the app name.
                    if (currentTask.info.isSystemUpgrade()) {
                        cs = false;
                        handler.sendMessage(handler.obtainMessage(200, currentTask.info.appName));
                    }

                    if (cs) {
                        ConflictItem conflict = findConflict(currentTask.info.packageName);
                        if (conflict == null)
                            addConflict(new ConflictItem(currentTask.info));
                        Log.d("MarketAppInstaller", "conflict status " + (conflict == null ? "null " : conflict.state));
                        // An entry at 2 means the user chose to skip this package. The task is
                        // reported failed and dropped, and the next one is scheduled.
                        if (null != conflict && 2 == conflict.state) {
                            if (listener != null)
                                listener.onFailed(currentTask);

                            pendingTasks.poll();
                            finishCurrentTask();
                            scheduleInstall();
                        } else {
                            ConflictItem existing = findConflict(currentTask.info.packageName);
                            // The dialog is shown only when the entry moves to 3, so repeated
                            // passes while it is open do not stack dialogs.
                            if (existing != null && existing.state != 3) {
                                existing.state = 3;
                                showConflictDialog();
                            }
                        }

                    } else {
                        // The task leaves the queue before the install starts; currentTask still
                        // points to it until finishCurrentTask runs.
                        pendingTasks.poll();
                        File file = null;
                        try {
                            file = new File(p);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Log.d("MarketAppInstaller", "install apk real install mode" + installMode);
                        // A missing apk fails the task and moves straight on to the next one.
                        if (null != file && file.exists()) {
                            try {
                                currentTask.mode = installMode;
                                p = currentTask.info.packageName;
                                Log.d("MarketAppInstaller", "installReal " + installer.getClass().getSimpleName());
                                // The adb and root executors return once their thread starts, so a
                                // completed call does not mean the install finished. A call that
                                // throws (no executor configured) fails the task like a missing apk.
                                installer.install(currentTask.info.packageName, currentTask.path);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (listener != null)
                                    listener.onFailed(currentTask);
                                finishCurrentTask();
                                scheduleInstall();
                            }

                        } else {
                            if (listener != null)
                                listener.onFailed(currentTask);
                            finishCurrentTask();
                            scheduleInstall();
                        }
                    }

                } else
                    scheduleInstall();
            }
        }
    }

    void uninstallReal(String pkg) {
        // Needs a configured executor: with installer null this log call throws, and the uninstall
        // dialog action catches the exception.
        Log.d("MarketAppInstaller", "uninstallReal "+installer.getClass().getSimpleName());
        installer.uninstall(pkg);

    }

    /**
     * Handles message 4, only in system intent mode. Success means the installed packageName
     * matches versionCode and, when given, versionName. A mismatch is reported as failure unless
     * the package's conflict entry is at 0, meaning an uninstall was requested.
     */
    void checkUpdateResult() {
        synchronized(this) {
            boolean ok = currentTask != null;
            Log.d("MarketAppInstaller", " checkUpdateOk " + ok);
            if (currentTask != null && installMode == 0x1) {
                if (currentTask != null) {
                    BaseAppInfo info = currentTask.info;
                    Log.d("MarketAppInstaller", " checkUpdateOk " + info.packageName);
                    if (info != null) {

                        PackageInfo p = null;
                        try {
                            p = packageManager.getPackageInfo(info.packageName, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Version check example: with info.versionCode 120 and an empty
                        // versionName, an installed versionCode of 120 succeeds. With versionName
                        // "2.1", the installed versionName must also be "2.1". A package that is
                        // not found (p null) counts as a mismatch.
                        if (null != p && p.versionCode == info.versionCode && (TextUtils.isEmpty(info.versionName) || info.versionName.equals(p.versionName))) {
                            Logger.log("size", info.appName + "  安装正确");

                            if (listener != null)
                                listener.onInstalled(currentTask);
                        } else {
                            Logger.log("size", info.appName + "  未完成安装");
                            if (listener != null) {
                                ConflictItem conflictItem = findConflict(currentTask.info.packageName);
                                // An entry at 0 means the user asked to uninstall the conflicting
                                // app, so the mismatch is expected and is not reported.
                                if (conflictItem == null || conflictItem.state != 0)
                                    listener.onFailed(currentTask);
                            }
                        }
                    }
                }

                // The current task is cleared and the queue advanced only when no conflict still
                // waits on the user.
                if (refreshConflicts()) {
                    finishCurrentTask();
                    scheduleInstall();
                }
            }
        }
    }

    /**
     * The handler is bound to the main looper, so every posted message runs on the main thread
     * whatever thread calls in. That covers installNext, the listener callbacks and the dialogs.
     */
    public MarketAppInstaller(Context context) {
        this.context = context;
        conflicts = new ArrayList();
        packageManager = this.context.getPackageManager();
        activityManager = (ActivityManager) this.context.getSystemService("activity");
        pendingTasks = new LinkedBlockingQueue();
        handler = new MarketInstallHandler(this, Looper.getMainLooper());
        active = true;
    }

    public final void setListener(InstallListener installListener) {
        listener = installListener;
    }

    public final void setInstallModeConfig(InstallModeConfig config) {
        installModeConfig = config;
    }

    public final void clearCurrentTask() {
        synchronized(this) {
            currentTask = null;
        }
    }

    /**
     * Only clears currentTask; callers that want the queue to move on follow it with
     * scheduleInstall.
     */
    public final void finishCurrentTask() {
        synchronized(this) {
            currentTask = null;
        }
    }

    /** Asks whether to uninstall the installed app that blocks the current task, or to skip it. */
    private void showConflictDialog() {
        // The dialog's two actions act on every conflict at state 3, not only on the current
        // task's, and currentTask must be non-null here.
        new ServiceErrorDialog(context).setMessage(currentTask.info.appName)
                .setRunListener(new UninstallConflictClickListener(this))
                .setCancelListener(new IgnoreConflictClickListener(this))
                .show();
    }

    public final void scheduleUpdateCheck() {
        // Removing first collapses repeated calls into a single pending message 4.
        handler.removeMessages(msgCheckUpdate);
        handler.sendEmptyMessage(msgCheckUpdate);
    }

    final void scheduleInstall() {
        // Same collapse for message 0, so a burst of finishes leads to one installNext pass.
        handler.removeMessages(0x0);
        handler.sendEmptyMessage(0x0);
    }

    /**
     * Resolves uninstall requests: each entry at 0 becomes 2 if its package is still installed, or
     * 1 if it is gone. Returns false at the first entry at 3 and leaves later entries untouched;
     * otherwise returns true, including for an empty list. Example: [0 with the package still
     * present, 3] sets the first to 2 and returns false.
     */
    final boolean refreshConflicts() {
        if(null!=conflicts&&conflicts.size()>0){
            for (int i = 0; i < conflicts.size(); i++) {
                ConflictItem conflict = (ConflictItem ) conflicts.get(i);
                if (conflict.state == 0) {
                    BaseAppInfo info = conflict.info;
                    PackageInfo p = null;
                    try {
                        p = packageManager.getPackageInfo(info.packageName, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    if (null != p) {
                        conflict.state = 2;
                    } else {
                        conflict.state = 1;
                    }
                } else {
                    if (conflict.state == 3) return false;
                }
            }
        }
        return true;
    }

    public final boolean hasInstaller() {
        return installer != null;
    }

    public final void scheduleConfigMode() {
        // Not collapsed like the other posts; each call just sets needConfig again on the main
        // thread.
        handler.sendEmptyMessage(0x2);
    }

    public final int getInstallMode() {
        return installMode;
    }

    /**
     * Linear search that returns the first entry whose packageName equals pkg, or null.
     */
    private ConflictItem findConflict(String pkg) {
        ConflictItem found=null;
        if(conflicts!=null){
            Log.d("MarketAppInstaller", " null != conflict size     " + pkg + " " + conflicts.size());
            for (int i = 0; i < conflicts.size(); i++) {
                ConflictItem item = (ConflictItem) conflicts.get(i);
                Log.d("MarketAppInstaller", " conflict item " + item.info.packageName);
                if(item!=null&&item.info!=null){
                    if (item.info.packageName.equals(pkg)) {
                        found = item;
                        break;
                    }
                }
            }
        }

        if (found!= null) {
            Log.d("MarketAppInstaller", "inConflictList list " + found.state);
        }

        return found;
    }

    /**
     * Replaces rather than appends when an entry for the same package exists, which keeps one
     * entry per package.
     */
    private void addConflict(ConflictItem conflict) {
        synchronized(this) {
            if (conflicts != null) {
                for (int i = 0; i < conflicts.size(); i++) {
                    ConflictItem item = (ConflictItem) conflicts.get(i);
                    if (item != null && item.info != null && item.info.packageName.equals(conflict.info.packageName)) {
                        conflicts.remove(i);
                        break;
                    }
                }
                Log.d("MarketAppInstaller", "add to conflict list " + conflict.info.packageName);
                conflicts.add(conflict);
            }
        }
    }

    /**
     * Removes the first matching entry only; a null pkg does nothing.
     */
    final void removeConflict(String pkg) {
        if (conflicts != null && pkg != null) {
            for (int i = 0; i < conflicts.size(); i++) {
                ConflictItem conflict = (ConflictItem) conflicts.get(i);
                if (conflict != null && conflict.info != null && conflict.info.packageName.equals(pkg)) {
                    Log.d("MarketAppInstaller", "remove from conflict list " + pkg);
                    conflicts.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Compares the installed app's signatures with the apk's as sets, so order and repeats do not
     * matter. A package that is not installed gives true, while an unreadable apk or any exception
     * gives false. Example: installed {A} against apk {A, B} gives false.
     */
    final boolean hasSameSignatures(String pkg, String archivePath) {
        try {
            Signature[] installed = getInstalledSignatures(pkg);
            Signature[] archived = getArchiveSignatures(archivePath);
            if (installed == null) return true;
            if (archived == null) return false;
            HashSet hashset = new HashSet();
            Signature[] installedSigs = installed;
            int count = installedSigs.length;
            Signature signature;
            int j;
            for (j = 0; j < count; j++) {
                signature = installedSigs[j];
                hashset.add(signature);
            }
            HashSet hashset2 = new HashSet();
            Signature[] archivedSigs = archived;
            count = archivedSigs.length;
            for (j = 0; j < count; j++) {
                signature = archivedSigs[j];
                hashset2.add(signature);
            }
            if (hashset.equals(hashset2)) return true;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the package is not installed, since NameNotFoundException is swallowed.
     */
    private Signature[] getInstalledSignatures(String pkg) {
        PackageInfo packageinfo = null;
        try {
            packageinfo = packageManager.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
        } catch (android.content.pm.PackageManager.NameNotFoundException namenotfoundexception) {
        }
        if (packageinfo != null) {
            return packageinfo.signatures;
        }
        return null;
    }

    private Signature[] getArchiveSignatures(String archivePath) {
        try {
            // Reads the signatures from the apk file itself without installing it; returns null
            // when the archive cannot be parsed.
            PackageInfo p = packageManager.getPackageArchiveInfo(archivePath, 64);
            if (p != null) return p.signatures;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Callable from any thread: the info travels as a Parcelable in the message Bundle, and
     * nextUnit runs on the main thread. Setting active undoes an earlier cancelPending.
     */
    public final void requestInstall(BaseAppInfo info, String p) {
        Log.d("MarketAppInstaller", "install " + p);
        active = true;
        Message message = handler.obtainMessage();
        message.what = msgInstall;
        Bundle b = new Bundle();
        b.putParcelable("apk", info);
        b.putString("path", p);
        message.setData(b);
        handler.sendMessage(message);

    }

    /**
     * Drops queued tasks but leaves currentTask alone, so an install already handed to an executor
     * is not stopped. active stays false until the next requestInstall.
     */
    public final void cancelPending() {
        try {
            active = false;
            if (pendingTasks != null) {
                pendingTasks.clear();
            }
        } catch (Exception e) {
        }
    }

    public static final class InstallTask {
        public BaseAppInfo info;
        public String path;
        /**
         * Defaults to 1; nextUnit and installNext overwrite it with installMode.
         */
        public int mode = 1;

        public InstallTask(BaseAppInfo appInfo, String p) {
            info = appInfo;
            path = p;
        }
    }

    public static final class ConflictItem {
        public BaseAppInfo info;
        // 0 uninstall requested, 1 uninstalled, 2 skip the install, 3 waiting for the user
        public int state = 0;

        public ConflictItem(BaseAppInfo appInfo) {
            info = appInfo;
        }
    }

    /**
     * Both calls return at once after starting a thread; install passes only the apk path to its
     * runnable.
     */
    public final class AdbInstallExecutor implements InstallExecutor {
        final MarketAppInstaller installer = MarketAppInstaller.this;
        @Override
        public final void install(String p, String path) {
            new Thread(new AdbInstallRunnable(this, path)).start();
        }
        @Override
        public final void uninstall(String p) {
            new Thread(new AdbInstallFailRunnable(this, p)).start();
        }
    }

    public final class IntentInstallExecutor implements InstallExecutor {

        private Context context;

        public IntentInstallExecutor(Context context) {
            this.context = context;
        }

        @Override
        public final void install(String p, String path) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse("file://" + path);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is needed because context need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (active) {
                Log.d("MarketAppInstaller", "  startActivity install ---->>>> " + p);
                context.startActivity(intent);
            }
        }

        @Override
        public final void uninstall(String p) {
            // ACTION_DELETE with a package: uri asks the system to uninstall that package.
            Uri u = Uri.parse("package:" + p);
            Intent i = new Intent();
            i.setAction("android.intent.action.DELETE");
            i.setData(u);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }

    }

    public final class RootInstallExecutor implements InstallExecutor {
        final MarketAppInstaller installer = MarketAppInstaller.this;
        @Override
        public final void install(String p, String path) {
            Log.d("MarketAppInstaller", "install at su");
            // Runs the root install on a new thread with the apk path and returns at once.
            new Thread(new SuInstallRunnable(this, path)).start();
            String su_pm_cmd = "pm install -r " + path;
            Log.d("MarketAppInstaller", su_pm_cmd);
        }

        @Override
        public final void uninstall(String p) {
            new Thread(new SuInstallFailRunnable(this, p)).start();
        }
    }

    /**
     * Implementations receive the package name first and the apk path second; uninstall takes the
     * package name.
     */
    public interface InstallExecutor {
        public void install(String p, String apkPath);

        public void uninstall(String p);
    }

    /**
     * Called only from installNext and checkUpdateResult, both on the main thread through the
     * handler. onFailed also covers skipped conflicts and missing apk files.
     */
    public interface InstallListener {
        public void onInstalled(InstallTask task);

        public void onFailed(InstallTask task);

    }


}
