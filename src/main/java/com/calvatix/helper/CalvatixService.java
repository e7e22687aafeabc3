/*
 * Runs as the background service that builds and connects the download, install, update, patch,
 * traffic, locale and memory helpers, and turns push and outside download requests into work for
 * the shared downloader. onCreate builds the helpers in a fixed order and shares one
 * InstallModeConfig among several of them. It then registers a DownloadMonitor and a
 * PackageMonitor that pass download and package events to the listener managers, and onDestroy
 * unregisters them. onStartCommand reads a PushInfo extra, asks the downloader for that app's
 * status, and picks a toast and an action for each status code. It then handles the update-request
 * and outside-download flags. notifyDownloadCenterCount broadcasts the downloader's list size,
 * both after push-started downloads and, once, from a delayed main-looper message.
 */
package com.calvatix.helper;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import com.bugsense.trace.BugSenseHandler;
import com.calvatix.back.CalvatixWTService;
import com.calvatix.back.ToolService;
import com.calvatix.helper.application.APPGlobal;
import com.calvatix.helper.bean.ApkFileInfo;
import com.calvatix.helper.dns.DnsController;
import com.calvatix.helper.foreground.ForegroundController;
import com.calvatix.helper.http.bean.PushInfo;
import com.calvatix.helper.http.publish.IpPublisher;
import com.calvatix.helper.recover.RecoverManager;
import com.calvatix.helper.pages.myapps.MyAppsManager;
import com.calvatix.helper.storage.StoragePaths;
import com.calvatix.helper.util.ChannelInfo;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.appupdate.AppGhostManager;
import com.calvatix.helper.util.baseappinfo.BaseAppManager;
import com.calvatix.helper.util.baseappinfo.InstallModeConfig;
import com.calvatix.helper.util.baseappinfo.MarketAppInstaller;
import com.calvatix.helper.util.baseappinfo.UpdateManager;
import com.calvatix.helper.util.download.DownloadInfo;
import com.calvatix.helper.util.download.DownloadTask;
import com.calvatix.helper.util.download.SelfDownloadManager;
import com.calvatix.helper.util.install.InstallManager;
import com.calvatix.helper.util.memory.MemoryCleaner;
import com.calvatix.helper.util.service.ApkUpdateManager;
import com.calvatix.helper.util.service.AutoDownloadUpdateManager;
import com.calvatix.helper.util.service.ConfigReceiverRegistry;
import com.calvatix.helper.util.service.DownloadIntentHandler;
import com.calvatix.helper.util.service.DownloadListener;
import com.calvatix.helper.util.service.DownloadMonitor;
import com.calvatix.helper.util.service.LocaleManager;
import com.calvatix.helper.util.service.PackageMonitor;
import com.calvatix.helper.util.service.ServiceConstants;
import com.calvatix.helper.util.toast.Toaster;
import com.calvatix.helper.util.traffic.TrafficClock;
import com.calvatix.helper.util.traffic.TrafficMonitor;
import com.calvatix.patch.PatchManager;
import com.tencent.bugly.crashreport.a_2;

import java.io.File;

/**
 * 后台服务，负责各种IO操作比如下载等
 */
public class CalvatixService extends Service {
    // 下载ID 服务重建后重置为1
    private int nextDownloadId = 1;
    // 下载管理器
    SelfDownloadManager downloadManager;
    /**
     * Holds a ServiceDelayHandler that posts one ServiceDelayedTask 30 seconds after onCreate;
     * onDestroy drops every callback and message on it so the task cannot run after the service is
     * gone.
     */
    private Handler delayHandler;
    TrafficMonitor trafficMonitor;
    IpPublisher ipPublisher;
    private PatchManager patcher;
    private MarketAppInstaller appInstaller;
    // 下载任务数量
    int downloadCenterCount = 0;
    // 应用更新管理器
    UpdateManager appsUpdateManager;
    // 待下载信息列表
    SparseArray pendingDownloads;
    /**
     * Gets the DownloadInfo of each download started or resumed by a push, and the ApkFileInfo of
     * an apk already on disk; it is also a listener on both monitors.
     */
    ApkUpdateManager apkUpdateManager;

    // 通知下载任务数量的消息
    private static final int finishTaskWhat = 1205;

    private PackageMonitor packageMonitor;
    MyAppsManager myAppsManager;
    /**
     * Carries only deleteFileSuccessAction, so pushReceiver sees only that broadcast.
     */
    private IntentFilter receiverFilter;
    private ForegroundController foregroundController;
    // 下载监听器
    private DownloadMonitor downloadMonitor;
    private DownloadIntentHandler outDownloadHandler;
    /**
     * Matches only the app record action and is registered for recordReceiver.
     */
    private IntentFilter recordFilter = null;
    private com.calvatix.helper.geo.GeoManager geoLocator;
    TrafficClock trafficClock;
    private AutoDownloadUpdateManager autoDownloadUpdateManager;
    private LocaleManager localeManager;
    private ConfigReceiverRegistry configReceiverRegistry;

    // 安装信息
    InstallManager installManager;
    MemoryCleaner memoryCleaner;
    DnsController dnsController;
    // 记录app信息
    BaseAppManager localAppManager;
    CalvatixNodeManager calvatixNode;
    AppGhostManager appGhostManager;
    /**
     * One instance is handed to the application's local app manager, ApkUpdateManager,
     * AppGhostManager, InstallManager, RecoverManager and MarketAppInstaller, so they all read the
     * same install mode settings.
     */
    InstallModeConfig installModeConfig;
    RecoverManager recoverManager;

    // 生成打开apk安装界面的PendingIntent
    static PendingIntent buildInstallIntent(CalvatixService service, String path) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // Uri.fromFile gives a file URI, and the package-archive MIME type makes the system
        // package installer the handler for the view action.
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK is required because the activity is started from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The request code is 0 for every path. Intent matching includes the data URI, so
        // different paths get separate PendingIntents, while a second call for the same path
        // cancels the earlier one before making the new one.
        return PendingIntent.getActivity(service.getApplicationContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    @Override
    public void onCreate() {
        Logger.info("size", "calvatix service onCreate()");
        // Each "shafaservice" log line below prints the milliseconds elapsed since this point, so
        // the cost of each setup step can be read off in order.
        long begin = System.currentTimeMillis();
        super.onCreate();
        
        //启动CrashReport
        a_2.b_2 crashReportConfig = new a_2.b_2(this.getApplicationContext());
        crashReportConfig.a(ChannelInfo.channel);
        crashReportConfig.a();
        a_2.a(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", crashReportConfig);
        // The session starts on the application context; after the proxy setting and flush,
        // breadcrumbs record the device model and safe channel so later reports carry them.
        BugSenseHandler.initAndStartSession(getApplicationContext(), "YOUR_BUGSENSE_API_KEY");
        BugSenseHandler.useProxy(true);
        BugSenseHandler.flush(this.getApplicationContext());
        BugSenseHandler.leaveBreadcrumb(MiscUtils.getDeviceModel());
        BugSenseHandler.leaveBreadcrumb(ChannelInfo.safeChannel);
        Log.d("shafaservice", "****************  bugsense " + (System.currentTimeMillis() - begin));
        // 初始化APP基本信息
        MiscUtils.newNamedThread(new AppGlobalRefreshTask(this),
                "serviceinitAppGlobal").start();
        // 节点标识
        calvatixNode = new CalvatixNodeManager(this.getApplicationContext());
        // The node id is fetched right after construction, before any other helper is built.
        calvatixNode.fetchNodeId();
        Log.d("shafaservice", "**************** shafanode " + (System.currentTimeMillis() - begin));
        // 获取下载配置项
        installModeConfig = new InstallModeConfig(this.getApplicationContext());
        // 更新下载器任务调度器的配置
        try {
            // Any exception from the application's local app manager is swallowed, so the service
            // keeps starting without this setting.
            APPGlobal.instance.getLocalAppManager().setInstallModeConfig(installModeConfig);
        }catch (Exception ignore) {}

        geoLocator = new com.calvatix.helper.geo.GeoManager(this.getApplicationContext());
        geoLocator.register();
        Log.d("shafaservice", "****************  geo " + (System.currentTimeMillis() - begin));

        // The patch manager must exist before MyAppsManager and ExecutorManager, because both
        // receive it; patches are requested for this build's channel and version code.
        patcher = new PatchManager(this.getApplicationContext(), "http://service.vendor.example/patch");
        patcher.requestPatches(ChannelInfo.readChannel(this.getApplicationContext())
                ,MiscUtils.getVersionCode(this.getApplicationContext()) );
        Log.d("shafaservice", "****************  patcher " + (System.currentTimeMillis() - begin));

        myAppsManager = new MyAppsManager(this,patcher);
        com.calvatix.helper.executor.ExecutorManager.init(this, patcher);

        foregroundController = new ForegroundController(this);
        foregroundController.startListening();

        // 获取下载器
        downloadManager = ((APPGlobal)getApplicationContext()).getDownloader();

        // These managers are created before the monitors below because they are registered on them
        // as listeners; a null at registration time would reach the monitor.
        autoDownloadUpdateManager = new AutoDownloadUpdateManager(this.getApplicationContext());
        apkUpdateManager = new ApkUpdateManager(this);
        apkUpdateManager.setInstallModeConfig(installModeConfig);
        appGhostManager = new AppGhostManager( this, installModeConfig);
        appGhostManager.registerReceiver();
        installManager = new InstallManager(this, installModeConfig);
        recoverManager = new RecoverManager(this.getApplicationContext(), installModeConfig, this);
        // ServiceInitTask runs on its own named thread so it does not hold up the rest of onCreate
        // on the main thread.
        MiscUtils.newNamedThread(new ServiceInitTask(this), "send").start();
        // 需要下载的apk信息列表
        pendingDownloads = new SparseArray<DownloadInfo>();

        Log.d("shafaservice", "****************mMarketLocalAppManager before  "
                + (System.currentTimeMillis() - begin));
        // 应用信息
        localAppManager = new BaseAppManager(
                this.getApplicationContext(), myAppsManager);
        // Its receiver stays registered until onDestroy calls unregisterReceiver on it.
        localAppManager.registerReceiver();
        Log.d("shafaservice", "****************mMarketLocalAppManager after  "
                + (System.currentTimeMillis() - begin));
        // 应用安装器
        appInstaller = new MarketAppInstaller(this.getApplicationContext());
        appInstaller.setInstallModeConfig(installModeConfig);
        Log.d("shafaservice", "****************mMarketAppInstaller   "
                + (System.currentTimeMillis() - begin));
        // 应用更新管理器
        appsUpdateManager = new UpdateManager(
                this.getApplicationContext(),
                localAppManager,
                autoDownloadUpdateManager,
                appInstaller);
        // The update manager needs the local app manager, the auto-download manager and the
        // installer, so all three are built first.
        appsUpdateManager.startUpdate();
        Log.d("shafaservice", "****************MarketAppsUpdateManager   "
                + (System.currentTimeMillis() - begin));
        Log.d("shafaservice", "****************mLotteryManager   "
                + (System.currentTimeMillis() - begin));

        // 注册广播
        receiverFilter = new IntentFilter();
        receiverFilter.addAction(ServiceConstants.deleteFileSuccessAction);
        // pushReceiver is a field initializer, so it already exists when the service object is
        // built, before onCreate.
        registerReceiver(pushReceiver, receiverFilter);

        // 下载监听
        downloadMonitor = new DownloadMonitor(this);
        // The monitor is registered first and then gets seven listeners: the notify listener, the
        // ghost, install, apk update, auto-download, update and recover managers.
        downloadMonitor.register();

        downloadMonitor.addListener(taskListener);
        downloadMonitor.addListener(appGhostManager);
        downloadMonitor.addListener(installManager);
        downloadMonitor.addListener(apkUpdateManager);
        downloadMonitor.addListener(autoDownloadUpdateManager);
        downloadMonitor.addListener(appsUpdateManager);
        downloadMonitor.addListener(recoverManager);

        // 安装应用通知
        packageMonitor = new PackageMonitor(this);
        // Package install events go to five listeners: the local app, install, apk update, update
        // and recover managers.
        packageMonitor.register();
        packageMonitor.addListener(localAppManager);
        packageMonitor.addListener(installManager);
        packageMonitor.addListener(apkUpdateManager);
        packageMonitor.addListener(appsUpdateManager);
        packageMonitor.addListener(recoverManager);

        // 服务的监听器注册
        this.configReceiverRegistry = new ConfigReceiverRegistry(this, autoDownloadUpdateManager);
        // Registered with the auto-download manager so config broadcasts can reach it;
        // unregistered in onDestroy.
        this.configReceiverRegistry.register();

        localeManager = new LocaleManager(this);
        localeManager.register();

        // 内存提示
        memoryCleaner = new MemoryCleaner(this);
        // Automatic clearing runs until onDestroy calls stopAutoClear.
        memoryCleaner.startAutoClear();

        ipPublisher = IpPublisher.getInstance(this);
        // The publisher is a shared instance; start here is paired with stop in onDestroy.
        ipPublisher.start();

        // 延迟通知下载任务数量
        try {
            // messageHandler is built on the main looper as a field initializer, before onCreate.
            // Removing the message first leaves one pending count message, which fires 4000 ms
            // later.
            if(messageHandler != null){
                messageHandler.removeMessages(finishTaskWhat);
                messageHandler.sendEmptyMessageDelayed(finishTaskWhat, 4000);
                Logger.debug("calvatix_error", "to notifyDownloadCenterCount!");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        dnsController = new DnsController(
                this.getApplicationContext());
        // The DNS tool is set up once here.
        dnsController.initTool();
        // Used only by onStartCommand when the intent carries out_download set to true; the
        // framework finishes onCreate before any onStartCommand, so it is set by then.
        outDownloadHandler = new DownloadIntentHandler(this);
        // trafficBegin times only the traffic setup. begin times the whole of onCreate.
        long trafficBegin = System.currentTimeMillis();
        trafficMonitor = TrafficMonitor.getInstance(CalvatixService.this.getApplicationContext());
        Log.d("shafaservice", "****************mTrafficStatsManager new  "
                + (System.currentTimeMillis() - trafficBegin));
        // Traffic tracking needs the local app manager, so it is set up after that manager exists.
        trafficMonitor.init(localAppManager);
        Log.d("shafaservice", "****************mTrafficStatsManager  create  "
                + (System.currentTimeMillis() - trafficBegin));
        trafficClock = TrafficClock.getInstance();
        Log.d("shafaservice", "****************ana   "
                + (System.currentTimeMillis() - trafficBegin));
        Log.d("shafaservice", "****************mTrafficStatsManager   "
                + (System.currentTimeMillis() - trafficBegin));

        delayHandler = new ServiceDelayHandler(this);
        // The delayed task runs once, 30000 ms after this point, unless onDestroy clears it first.
        delayHandler.postDelayed(new ServiceDelayedTask(this), 30000);
        recordFilter = new IntentFilter("com.calvatix.market.intent.action.app.record");
        // recordReceiver receives only the app record action broadcast.
        registerReceiver(recordReceiver, recordFilter);

        Intent toolIntent = new Intent(this.getApplicationContext(), ToolService.class);
        // Two more services are started from this one.
        this.startService(toolIntent);
        Intent wtIntent = new Intent(this.getApplicationContext(), CalvatixWTService.class);
        this.startService(wtIntent);

        Log.d("shafaservice", "****************  "
                + (System.currentTimeMillis() - begin));
    }

    /**
     * Linear scan over every pending entry, matching on uri only. An empty or null list gives
     * false. For example, a second push with the same uri finds the first entry and returns true.
     */
    private boolean containsDownload(DownloadInfo info) {
        if (pendingDownloads == null || pendingDownloads.size() == 0)
            return false;
        for (int i = 0; i < pendingDownloads.size(); i++) {
            if (info.uri.equals(((DownloadInfo) pendingDownloads.valueAt(i)).uri))
                return true;
        }
        return false;
    }

    // 通知下载任务数量有变
    public final void notifyDownloadCenterCount() {
        try {
            // The count is the downloader's current list size; it is kept in downloadCenterCount
            // and sent as an extra. Any exception, for example with no downloader, is printed and
            // nothing is broadcast.
            downloadCenterCount = downloadManager.getDownloadList().size();
            Logger.debug("size", "notifyDownloadCenterCount " + downloadCenterCount);
            Intent i = new Intent(StoragePaths.downloadCenterCountAction);
            i.putExtra(StoragePaths.downloadCenterCountKey, downloadCenterCount);
            sendBroadcast(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent is null when the system restarts the service without a start intent, so every
        // branch checks it first.
        if (intent != null) {
            PushInfo info = intent.getParcelableExtra(StoragePaths.pushInfoAction);
            if (info != null) {
                if (info != null) {
                    // When the push needs login and no account is logged in, the push is only
                    // logged; nothing is downloaded and no toast is shown.
                    if (info.needLogin == 1 && !APPGlobal.instance.getAccount().isLoggedIn()) {
                        Logger.debug("size", "dealPushInfo " + info.appName);
                    } else {
                        Logger.debug("size", "dealPushInfo login " + info.appName);
                        // 获取文件获取状态
                        int status = downloadManager.getDownloadStatus(info.packageName,
                                info.uri, info.packageName, info.versionCode, null);

                        // The codes come in pairs per the case comments: 1/7 can download or
                        // update, 2/8 downloading, 3/9 paused, 4/10 apk stored, 6/12 installed, 0
                        // no info. Any other code, such as 5 or 11, is only logged.
                        switch (status) {
                            case 0: // status_no_info
                                try {
                                    Logger.debug("size",
                                            "status_no_info " + info.appName);
                                    Toaster.showShort(CalvatixService.this.getApplicationContext(),
                                            getString(R.string.toast_push_info_no, info.appName));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1: // status_downloadable
                            case 7: // status_updatable
                                // 可下载或可更新
                                Logger.debug("size",
                                        "status_downloadable status_updatable "
                                                + info.appName);
                                // Only the push fields the downloader needs are copied into a new
                                // DownloadInfo.
                                DownloadInfo di = new DownloadInfo();
                                di.uri = info.uri;
                                di.packageName = info.packageName;
                                di.appId = info.appId;
                                di.iconUri = info.iconUri;
                                di.appName = info.appName;
                                di.versionCode = info.versionCode;
                                di.clearNeedCount();
                                // Duplicate pushes of one uri are stopped here: the first one
                                // shows the begin-download toast, and later ones show the
                                // already-pushed toast.
                                if (!containsDownload(di)) {
                                    Toaster.showShort(CalvatixService.this.getApplicationContext(),
                                            getString(R.string.toast_push_info_begin_download, info.appName));
                                    // The key is the current counter, then the counter goes up:
                                    // the first push uses key 1 and the next uses key 2. The entry
                                    // is stored before startDownload, so it stays even if no task
                                    // is returned.
                                    pendingDownloads.put(nextDownloadId++, di);
                                    // The apkUpdateManager and the broadcast count are updated only for a
                                    // download that actually started.
                                    if(downloadManager != null && downloadManager.startDownload(di, info.fileSize) != null){
                                        apkUpdateManager.putDownloadInfo(di, false);
                                        notifyDownloadCenterCount();
                                    }
                                } else {
                                    Logger.debug("size",
                                            "pushed " + info.appName);
                                    Toaster.showShort(CalvatixService.this.getApplicationContext(),
                                            getString(R.string.toast_push_info_pushed, info.appName));
                                }
                                break;
                            case 2:
                            case 8:
                                // 下载中
                                try {
                                    Logger.debug("size",
                                            "status_downloading " + info.appName);
                                    Toaster.showShort(CalvatixService.this.getApplicationContext(),
                                            getString(R.string.toast_push_info_downloading, info.appName));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 3:
                            case 9:
                                try {
                                    // 暂停, 那么断点下载
                                    Logger.debug("size",
                                            "status_download_suspended " + info.appName);
                                    Toaster.showShort(CalvatixService.this.getApplicationContext(),
                                            getString(R.string.toast_push_status_pause, info.appName));
                                    if(downloadManager != null){
                                        // Resumes the task for this uri. A null task means nothing
                                        // is handed on and no count is broadcast.
                                        DownloadTask dt = downloadManager.startDownloadByUri(info.uri, false);
                                        if(dt != null){
                                            apkUpdateManager.putDownloadInfo(dt.getInfo(), false);
                                            notifyDownloadCenterCount();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 4:
                            case 10:
                                // apk文件已经存下来了，可以直接安装
                                try {
                                    Logger.debug("size",
                                            "status_apk_exists " + info.appName);
                                    Toaster.showShort(CalvatixService.this.getApplicationContext(),
                                            String.format(getResources().getString(R.string.notification_push_exists_title), info.appName));
                                    // The path comes from the uri, package name, version code and
                                    // file size, and points to where the downloader stores this
                                    // apk.
                                    String path = SelfDownloadManager.buildApkPath(info.uri,
                                            info.packageName, info.versionCode, info.fileSize);
                                    ApkFileInfo afi = new ApkFileInfo(info.packageName,
                                            info.versionCode, null, path);
                                    // Marks this apk as coming from the push path before
                                    // apkUpdateManager takes it.
                                    afi.sourceType = 1;
                                    afi.uri = info.uri;
                                    apkUpdateManager.updateApkInfo(afi);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 6:
                            case 12:
                                // 已经安装
                                try {
                                    Logger.debug("size",
                                            "status_installed " + info.appName);
                                    Toaster.showShort(CalvatixService.this.getApplicationContext(),
                                            getString(R.string.toast_push_info_installed, info.appName));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                Logger.debug("size", "default " + info.appName);
                                break;
                        }
                    }
                }
            }
        }
        if (intent != null) {
            boolean bl = intent.getBooleanExtra("request_jupdate", false);
            if (appsUpdateManager != null && bl) {
                // Removing the pending message 0 before sending a new one folds repeated update
                // requests into one queued run.
                appsUpdateManager.handler.removeMessages(0);
                appsUpdateManager.handler.sendEmptyMessage(0);
            }
        }
        // 外部请求下载
        if (intent != null) {
            boolean bl = intent.getBooleanExtra("out_download", false);
            Logger.info("filepath", "this service onstartcommend out_ret = " + bl);
            if (outDownloadHandler != null && bl) {
                Logger.info("filepath", "this service onstartcommend  doOutDownload");
                // The whole intent is passed on, so the handler reads its own extras from it.
                outDownloadHandler.handleDownloadIntent(intent);
            }
        }
        // The return value of the base implementation decides how the system restarts the service;
        // no value is chosen here.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns the same binder object from the serviceBinder field.
        return serviceBinder.asBinder();
    }

    @Override
    public void onDestroy() {
        // These two calls have no guard and need both receivers to have been registered in
        // onCreate, because unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        unregisterReceiver(pushReceiver);
        unregisterReceiver(recordReceiver);

        // The rest are null-checked, so teardown goes on for helpers that onCreate never reached.
        if (downloadMonitor != null)
            downloadMonitor.unregister();
        if (packageMonitor != null)
            packageMonitor.unregister();
        if (appsUpdateManager != null)
            appsUpdateManager.unregisterRetryReceiver();
        if (configReceiverRegistry != null)
            configReceiverRegistry.unregister();
        if (localeManager != null)
            localeManager.unregister();
        if (appGhostManager != null)
            appGhostManager.unregisterReceiver();
        if (installManager != null) {
            installManager.release();
        }
        if (memoryCleaner != null)
            memoryCleaner.stopAutoClear();
        if (ipPublisher != null)
            ipPublisher.stop();
        if (localAppManager != null)
            localAppManager.unregisterReceiver();
        if(outDownloadHandler != null){
            outDownloadHandler.release();
        }
        if(geoLocator != null) geoLocator.unregister();

        if(foregroundController != null) foregroundController.stopListening();
        if(trafficMonitor != null) trafficMonitor.destroy();
        // Dropping the delayed task and the pending count message keeps them from running against
        // a destroyed service.
        if (delayHandler != null) delayHandler.removeCallbacksAndMessages(null);
        if (messageHandler != null) messageHandler.removeMessages(finishTaskWhat);
        super.onDestroy();
    }

    /**
     * The receivers, handler, listener and binder below are field initializers. They run when the
     * service is constructed, so onCreate and onBind can use them.
     */
    private BroadcastReceiver pushReceiver = new CalvatixServiceReceiver(this);

    private BroadcastReceiver recordReceiver = new AppRecordReceiver(this);

    /**
     * Bound to the main looper, so the delayed count message is handled on the main thread.
     */
    private Handler messageHandler = new ServiceMessageHandler(this, Looper.getMainLooper());

    // 下载通知监听器
    private DownloadListener taskListener = new DownloadNotifyListener(this);

    /**
     * Public so binding clients get this stub; it holds the service reference given at
     * construction.
     */
    public ICalvatixService.Stub serviceBinder = new CalvatixServiceBinder(this);
}
