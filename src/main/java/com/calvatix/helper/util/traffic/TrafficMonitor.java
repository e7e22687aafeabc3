/*
 * Coordinates per-app traffic accounting and the live network speed display. After getInstance,
 * init must be called once. It starts a background HandlerThread, restores settings, fills
 * appItems from the database or from the installed app list, picks a per-uid traffic reader and
 * registers receivers. Timing is done by posting numbered messages to uiHandler on the main looper
 * and to workerHandler on the background thread. updateSpeed turns interface counters into a speed
 * for the floating window and an optional broadcast. saveTraffic adds each running app's byte
 * deltas to its stored total. destroy undoes the thread and the receiver registrations.
 */
package com.calvatix.helper.util.traffic;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.calvatix.helper.application.AppConfig;
import com.calvatix.helper.receiver.ConnectionChangeReceiver;
import com.calvatix.helper.settings.SettingsProvider;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.CalvatixServicePrefs;
import com.calvatix.helper.util.baseappinfo.BaseAppInfo;
import com.calvatix.helper.util.baseappinfo.BaseAppManager;
import com.calvatix.helper.util.traffic.reader.IfaceTrafficStats;
import com.calvatix.helper.util.traffic.reader.TaguidTrafficReader;
import com.calvatix.helper.util.traffic.reader.TrafficSource;
import com.calvatix.helper.util.traffic.reader.TrafficStatsReader;
import com.calvatix.helper.util.traffic.reader.UidStatReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TrafficMonitor implements TrafficClock.Listener {

    private static TrafficMonitor instance;

    /**
     * 流量统计模式
     */
    int statsMode;

    /**
     * 浮窗位置
     */
    private int dialogPosition;

    /**
     * 浮窗风格
     */
    private int dialogStyle;

    Context context;

    private ConnectionChangeReceiver connectionReceiver;

    /**
     * 上次读取的总流量
     */
    long[] lastTotals = null;

    /**
     * 当前速度
     */
    long[] speedInfo = null;

    /**
     * 速度显示
     */
    volatile boolean showSpeed = false;

    /**
     * When true in stats mode 2, updateSpeed leaves the window alone, and onTick sends message 16
     * at once instead of delaying message 17.
     */
    volatile boolean paused = false;

    private BroadcastReceiver appReceiver;

    private HandlerThread workerThread = null;

    private Handler workerHandler = null;

    TrafficClock clock = null;

    /**
     * 流量读取对象
     */
    TrafficSource trafficReader = null;

    Handler uiHandler;

    TrafficDbHelper dbHelper;

    /**
     * Maps package name to its TrafficAppItem. It is built as a ConcurrentHashMap so reads and
     * updates from different threads need no external locking.
     */
    Map appItems;

    FloatingWindow floatingWindow;

    private BaseAppManager appInfoProvider;

    /**
     * 读取正在运行的应用的流量并写入数据库
     */
    final void saveTraffic() {

        // Only apps with a running process are updated. Each process contributes at most one item,
        // the first of its packages found in appItems. The first uid-1000 process found is charged
        // to the single android item.
        if (dbHelper != null) {

            TrafficDbHelper helper = dbHelper;

            ArrayList list;

            if (trafficReader == null) {

                // With no reader the list stays null, and updateAll then returns false without
                // touching the database.
                list = null;

            } else {

                list = new ArrayList();

                List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();

                // The reader is refreshed once per pass, before any per-uid read in updateTraffic.
                trafficReader.refresh();

                boolean systemAdded = false;

                for (ActivityManager.RunningAppProcessInfo info : processes) {

                    if (info != null) {

                        if (info.uid == 1000 && !systemAdded) {

                            TrafficAppItem item = (TrafficAppItem) appItems.get("android");

                            if (item != null) {

                                updateTraffic(list, item);

                                systemAdded = true;

                                continue;
                            }
                        }

                        for (String pkg : info.pkgList) {

                            TrafficAppItem item = (TrafficAppItem) appItems.get(pkg);

                            if (item != null) {

                                updateTraffic(list, item);

                                break;
                            }
                        }
                    }
                }
            }

            // The save goes through updateAll, so only apps that already have a row are changed.
            helper.updateAll(list);
        }
    }

    /**
     * 计算速度并刷新浮窗
     */
    final void updateSpeed(int interval) {

        // Speed is bytes per interval unit. For example, rx going from 10,000,000 to 10,300,000
        // with interval 30 gives 10,000. The first call only records the baseline and reports 0.
        // interval must not be 0.
        IfaceTrafficStats ifaceStats = IfaceTrafficStats.getInstance();

        ifaceStats.updateCounters();

        // {rx, tx}: index 0 is the download speed, as the window and the speed broadcast read it.
        long[] totals = {ifaceStats.getRxTotal(), ifaceStats.getTxTotal()};

        long[] speed;

        if (lastTotals == null) {

            lastTotals = new long[2];

            System.arraycopy(totals, 0, lastTotals, 0, 2);

            speed = new long[2];

        } else {

            // Math.abs turns a drop in either counter into a positive speed rather than a negative
            // one.
            speed = new long[]{Math.abs(totals[0] - lastTotals[0]) / interval, Math.abs(totals[1] - lastTotals[1]) / interval};

            System.arraycopy(totals, 0, lastTotals, 0, 2);
        }

        if (speedInfo == null) {
            speedInfo = new long[2];
        }

        System.arraycopy(speed, 0, speedInfo, 0, 2);

        if (showSpeed) {
            broadcastSpeed();
        }

        // && binds tighter than ||, so mode 1 always shows the window and mode 2 shows it only
        // when not paused. Mode 0 never shows it here.
        if (statsMode == 1 || statsMode == 2 && !paused) {

            showWindow();

            floatingWindow.updateTraffic(speed[0], speed[1]);
        }
    }

    final void startStatistics() {

        // With no network this only makes sure the window is shown. When connected, it also sends
        // message 10 if none is queued, queues message 13 one second later if absent, and
        // schedules the 30-second message 12.
        if (!MiscUtils.isNetworkConnected()) {

            startWindow();

        } else {

            showWindow();

            Log.e("test", "  startStatistics  -->>  ");

            if (!uiHandler.hasMessages(10)) {

                if (!uiHandler.hasMessages(13))
                    uiHandler.sendEmptyMessageDelayed(13, 1000);

                uiHandler.sendEmptyMessage(10);
            }

            scheduleSpeedUpdate();
        }
    }

    private TrafficMonitor(Context context) {

        this.context = context;

        // uiHandler is bound to the main looper whichever thread builds the monitor.
        uiHandler = new TrafficHandler(this, Looper.getMainLooper());

        appReceiver = new StopReceiver(this);

        appItems = new ConcurrentHashMap();

    }

    public static int[] defaultStats() { return new int[] {0, 0, 0}; }

    public final static boolean isSupported() {


        try{

            // Returns true if any of the three readers reports support. An exception from any
            // check is treated as unsupported.
            if (TaguidTrafficReader.isSupported() || TrafficStatsReader.isSupported() || UidStatReader.isSupported()) {

                return true;

            }

        } catch (Exception e) {

        }

        return false;
    }

    public static TrafficMonitor getInstance(Context context){

        if (instance == null) {
            synchronized (TrafficMonitor.class) {
                instance = new TrafficMonitor(context);
            }
        }
        return instance;
    }

    public final void init(BaseAppManager appInfoProvider) {

        this.appInfoProvider = appInfoProvider;

        /**
         * 流量统计单元启动
         */

        workerThread = new HandlerThread("traffic_data_usage", android.os.Process.THREAD_PRIORITY_BACKGROUND);

        // The thread must be started before getLooper, or the handler would have no looper to bind
        // to.
        workerThread.start();

        workerHandler = new UpdateHandler(this, workerThread.getLooper());

        if (isSupported()) {

            // The first worker message 14 is delayed two minutes (2 × 60 × 1000 = 120,000 ms) and
            // is queued only when a reader is supported.
            workerHandler.sendEmptyMessageDelayed(14, (long) 2 * 60 * 1000);

        }

        //****** 兼容版本变更
        if (CalvatixServicePrefs.getPrefs(context).contains("traffic_stats_mode")) {
            //都变更一次
            if (!CalvatixServicePrefs.getPrefs(context).getBoolean(("old_back"), false)) {
                // This runs once, guarded by old_back. A stored mode of 1 becomes 2 and 2 becomes
                // 1; other values stay as they are.
                int old = CalvatixServicePrefs.getPrefs(context).getInt("traffic_stats_mode", - 2);
                if (old != -2) {
                    switch (old) {
                        case 1:
                            CalvatixServicePrefs.getPrefs(context).edit().putInt("traffic_stats_mode", 2).commit();
                            break;
                        case 2:
                            CalvatixServicePrefs.getPrefs(context).edit().putInt("traffic_stats_mode", 1).commit();
                            break;
                    }
                }
                CalvatixServicePrefs.getPrefs(context).edit().putBoolean("old_back", true).commit();
            }
            //迁移config
            if (!CalvatixServicePrefs.getPrefs(context).contains("moved_old_config")) {
                // Copies the three old preference values into SettingsProvider once. It then
                // removes the old mode key, so the outer contains check fails on later starts.
                statsMode = CalvatixServicePrefs.getPrefs(context).getInt("traffic_stats_mode", 0);
                dialogPosition = CalvatixServicePrefs.getPrefs(context).getInt("traffic_dialog_position", 0);
                dialogStyle = CalvatixServicePrefs.getPrefs(context).getInt("traffic_dialog_style", 0);
                SettingsProvider.putInt(context, "traffic_stats_mode", statsMode);
                SettingsProvider.putInt(context, "traffic_dialog_position", dialogPosition);
                SettingsProvider.putInt(context, "traffic_dialog_style", dialogStyle);
                CalvatixServicePrefs.getPrefs(context).edit().putBoolean("moved_old_config", true).commit();
                CalvatixServicePrefs.getPrefs(context).edit().remove("traffic_stats_mode").commit();
            }
        }


        // Whatever the migration did, the live values are read back from SettingsProvider.
        statsMode = SettingsProvider.getInt(context, "traffic_stats_mode");

        dialogPosition = SettingsProvider.getInt(context, "traffic_dialog_position");

        dialogStyle = SettingsProvider.getInt(context, "traffic_dialog_style");

        clock = TrafficClock.getInstance();

        // The singleton clock holds one listener, so this replaces any listener set earlier.
        clock.setListener(this);

        /**
         * 数据库对象初始化
         */
        dbHelper = TrafficDbHelper.getInstance(context);

        // initAppItems needs dbHelper, set just above, and appInfoProvider, set at the start of
        // init.
        initAppItems();

        refreshUi();

        connectionReceiver = new ConnectionChangeReceiver(uiHandler);

        // Both receivers registered here are unregistered in destroy.
        context.registerReceiver(connectionReceiver, ConnectionChangeReceiver.createIntentFilter());

        IntentFilter appFilters = new IntentFilter();

        appFilters.addAction(AppConfig.languageChangeAction);

        context.registerReceiver(appReceiver, appFilters);

    }

    public final void setConfig(int flag, int value) {

        // Flag 0 sets the stats mode, 1 the window position and 2 the window style. Each value is
        // persisted, and position and style also rebuild the window. Every call, including one
        // with an unknown flag, posts a state refresh.
        switch (flag) {
            case 0:
                    statsMode = value;
                    SettingsProvider.putInt(context, "traffic_stats_mode", statsMode);
                break;
            case 1:
                    dialogPosition = value;
                    SettingsProvider.putInt(context, "traffic_dialog_position", dialogPosition);
                    refreshDialog();
                break;
            case 2:
                    dialogStyle = value;
                    SettingsProvider.putInt(context, "traffic_dialog_style", dialogStyle);
                    refreshDialog();
                break;
        }

        refreshUi();

    }

    /**
     * 刷新状态
     */
    final void refreshUi() {

        // The refresh is posted rather than run directly, so it happens on the main looper
        // whatever thread calls setConfig.
        uiHandler.post(new StateRunnable(this));

    }

    /**
     * 刷新小窗口
     */
    private void refreshDialog() {

        uiHandler.post(new HideRunnable(this));

    }


    final void startWindow() {

        // Unlike showWindow, this refreshes an already attached window and schedules no speed
        // update.
        if (floatingWindow == null) {
            floatingWindow = new FloatingWindow(context, dialogPosition, dialogStyle);
        }

        if (!floatingWindow.isAttached()) floatingWindow.show();

        floatingWindow.refresh();

    }


    public final int[] getStatsConfig() {

        return new int[]{statsMode, dialogPosition, dialogStyle};

    }


    final void showWindow() {

        //** 显示流量小窗口
        if (floatingWindow == null) {
            floatingWindow = new FloatingWindow(context, dialogPosition, dialogStyle);
        }
        if (!floatingWindow.isAttached()) {

            floatingWindow.show();

            // Pushes the last measured speed into the newly attached window, then makes sure
            // message 12 is queued.
            if (speedInfo != null) {

                floatingWindow.updateTraffic(speedInfo[0], speedInfo[1]);

            }
            scheduleSpeedUpdate();
        }
    }

    final void broadcastSpeed() {

        Intent intent = new Intent("com.calvatix.helper.util.traffic.Intent.ACTION_SHARE_SPEEDINFO");

        // speedInfo is null until updateSpeed first runs, so an early call sends a null extra.
        intent.putExtra("speedinfo", speedInfo);

        context.sendBroadcast(intent);
    }

    public final void setShowSpeed(boolean showSpeed) {

        // Messages 10 and 13 are started or cancelled here only in modes 0 and 2. In mode 1 they
        // are left as they are.
        if (statsMode == 0 || statsMode == 2) {

            if (showSpeed) {

                if (!uiHandler.hasMessages(10)) {

                    uiHandler.sendEmptyMessage(10);

                    if (!uiHandler.hasMessages(13))
                        uiHandler.sendEmptyMessageDelayed(13, 1000);
                }
            } else {

                uiHandler.removeMessages(10);

                uiHandler.removeMessages(13);
            }
        }

        this.showSpeed = showSpeed;

        if (this.showSpeed) {
            broadcastSpeed();
        }

        if (showSpeed && isSupported()) {
            // Removing before sending moves any delayed message 14 forward to run at once, instead
            // of leaving two queued.
            workerHandler.removeMessages(14);
            workerHandler.sendEmptyMessage(14);
        }
    }


    public final long[] getSpeedInfo() {

        // Returns the live array, not a copy. updateSpeed overwrites its two values in place.
        return speedInfo;
    }

    final void scheduleSpeedUpdate() {

        if (!uiHandler.hasMessages(12)) {

            // At most one message 12 is queued at a time. It fires after 30 seconds and carries
            // 0.7f as its obj.
            Message message = Message.obtain();
            message.what = 12;
            message.obj = 0.7f;
            uiHandler.sendMessageDelayed(message, 30 * 1000);
        }
    }

    final void stopMonitoring() {

        // While the speed broadcast is on, messages 10 and 13 and the baseline are kept. Otherwise
        // clearing lastTotals makes the next updateSpeed record a fresh baseline and report 0.
        if (!showSpeed) {
            uiHandler.removeMessages(10);
            uiHandler.removeMessages(13);
            lastTotals = null;
        }

        uiHandler.removeMessages(12);

        if (floatingWindow != null && floatingWindow.isAttached()) {

            floatingWindow.hide();

            // Dropping the reference makes the next showWindow or startWindow build a window with
            // the current position and style.
            floatingWindow = null;

        }
    }

    /**
     * 获得已载入的App信息
     */
    public final List getAppItems() {

        // Returns a copy, so callers can sort or change the list without affecting the map.
        return new ArrayList<>(appItems.values());

    }

    /**
     * 通过数据库初始化流量
     * 若数据库无数据先加载
     */
    private void initAppItems() {

        /**
         * 初始化应用容器
         */
        if (dbHelper != null) {

            // An empty table seeds items from every installed app except uid 1000, which is
            // replaced by a single item named android. A non-empty table loads only the stored
            // rows.
            if (dbHelper.isEmpty()) {

                /**
                 * 加载全部应用到容器
                 */
                List appInfos = appInfoProvider.getAllApps();

                for (Object obj : appInfos) {

                    BaseAppInfo baseAppInfo = (BaseAppInfo) obj;

                    int uid = baseAppInfo.uid;

                    if (uid != 1000) { //过滤android应用(uid 1000)

                        TrafficAppItem item = new TrafficAppItem();

                        item.uid = uid;
                        item.packageName = baseAppInfo.packageName;

                        appItems.put(item.packageName, item);
                    }

                }

                //手动添加系统应用
                TrafficAppItem androidItem = new TrafficAppItem(1000, "android");

                appItems.put(androidItem.packageName, androidItem);

                // RefreshRunnable runs on a separate thread named fullApps, so init returns
                // without waiting for it.
                MiscUtils.newNamedThread(new RefreshRunnable(this), "fullApps").start();

            } else { //从数据库加载

                List items = dbHelper.loadAll();

                if (items != null && !items.isEmpty()) {

                    for (Object obj : items) {

                        TrafficAppItem item = (TrafficAppItem) obj;

                        appItems.put(item.packageName, item);

                    }

                }
            }

            if (TrafficMonitor.isSupported()) {
                // Readers are tried in the order TrafficStatsReader, UidStatReader,
                // TaguidTrafficReader. trafficReader stays null when none is supported, and
                // saveTraffic then writes nothing.
                if (TrafficStatsReader.isSupported()) {
                    /**
                     * 流量读取模块
                     */
                    trafficReader = new TrafficStatsReader();
                    Log.e("test", " reader  TrafficSystemReader --- >>");
                } else if (UidStatReader.isSupported()) {
                    trafficReader = new UidStatReader();
                    Log.e("test", " reader  TrafficUidStatReader --- >>");
                } else if (TaguidTrafficReader.isSupported()) {
                    trafficReader = new TaguidTrafficReader();
                    Log.e("test", " reader  TrafficTaguidReader --- >>");
                }
            } else {
                Log.e("test", " reader  unsupport !!! --- >>");
            }

        }
    }

    /**
     * 添加一个流量对象
     */
    public final void addItem(TrafficAppItem item) {

        // Only new, valid packages that hold the INTERNET permission are tracked. Each is stored
        // in both the map and the database.
        if (item.isValid() && dbHelper != null && !appItems.containsKey(item.packageName)) {

            PackageManager pm = context.getPackageManager();

            if (pm.checkPermission("android.permission.INTERNET", item.packageName) == PackageManager.PERMISSION_GRANTED) {

                appItems.put(item.packageName, item);

                dbHelper.saveItem(item);

            }
        }
    }

    /**
     * 移除一个流量对象
     */
    public final void removeItem(String packageName) {
        // Removes the item from memory and from the database together, so it does not come back on
        // the next load.
        if (!TextUtils.isEmpty(packageName) && dbHelper != null) {
            appItems.remove(packageName);
            dbHelper.deleteItem(packageName);
        }
    }

    /**
     * Adds each counter's change since the previous call to totalBytes. A counter whose stored
     * value is 0 only sets the baseline. For example, with rxBytes 0, a reading of 5,000 adds
     * nothing; a next reading of 7,000 adds 2,000.
     */
    private void updateTraffic(List totals, TrafficAppItem item) {

        long tx = trafficReader.getTxBytes(item.uid);

        long rx = trafficReader.getRxBytes(item.uid);

        item.offsetBytes = 0;

        if (item.rxBytes > 0)
            item.offsetBytes += Math.abs(rx - item.rxBytes);

        if (item.txBytes > 0)
            item.offsetBytes += Math.abs(tx - item.txBytes);

        item.totalBytes += item.offsetBytes;

        totals.add(item);

        item.txBytes = tx;

        item.rxBytes = rx;

    }

    public final void destroy() {

        stopMonitoring();

        if (connectionReceiver != null) {

            context.unregisterReceiver(connectionReceiver);

        }

        if (appReceiver != null) {

            context.unregisterReceiver(appReceiver);

        }
        try {

            if (workerThread != null) {

                // quit discards pending worker messages, so a queued message 14 does not run after
                // destroy.
                workerThread.quit();

            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    @Override
    public final void onTick() {

        // This acts only in mode 2. Each tick restarts a two-minute message 17, or when paused
        // replaces it with an immediate message 16.
        if (uiHandler != null && statsMode == 2) {

            uiHandler.removeMessages(17);

            if (paused) {

                uiHandler.removeMessages(16);

                uiHandler.sendEmptyMessage(16);

            } else {

                uiHandler.sendEmptyMessageDelayed(17, 2 * 60 * 1000);

            }
        }
    }
}
