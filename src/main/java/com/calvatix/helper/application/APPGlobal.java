/*
 * Sets up process-wide state when the app starts and hands out the shared managers that other code
 * reaches through getInstance(). onCreate fills the static display, package and feature fields,
 * initializes the HTTP and image-loader helpers, and loads AppConfig. It then prepares download
 * and upload directories on external or internal storage and builds the image cache, local app and
 * download managers. The remote service is bound separately through bindCalvatixService, and
 * AppServiceConnection writes its binder and state back into calvatixService, serviceIntent,
 * focusMonitor and floatWindowMode.
 */
package com.calvatix.helper.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.ICalvatixService;
import com.calvatix.helper.R;
import com.calvatix.helper.account.AccountManager;
import com.calvatix.helper.cache.ImageCacheManager;
import com.calvatix.helper.cache.ImageLoaderConfig;
import com.calvatix.helper.geo.GeoPrefs;
import com.calvatix.helper.http.HttpConfig;
import com.calvatix.helper.http.publish.FocusMonitor;
import com.calvatix.helper.http.publish.UploadDirectory;
import com.calvatix.helper.http.request.ApiRequests;
import com.calvatix.helper.storage.StoragePaths;
import com.calvatix.helper.util.LocalAppManager;
import com.calvatix.helper.util.Logger;
import com.calvatix.helper.util.MiscUtils;
import com.calvatix.helper.util.PreferenceHelper;
import com.calvatix.helper.util.download.DownloadPaths;
import com.calvatix.helper.util.download.SelfDownloadManager;
import com.calvatix.helper.util.executor.ThreadPools;
import com.calvatix.helper.util.toast.FloatToast;
import com.calvatix.helper.util.traffic.TrafficMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public class APPGlobal extends Application {
    /**
     * Copied from the display metrics in onCreate; stays 0 for any code that reads it before the
     * Application is created.
     */
    public static float density;

    public static int screenWidth;
    public static int screenHeight;

    public static int densityDpi;

    /**
     * Set to ThreadPools.getExecutor() in onCreate; StatsDispatcher calls that method directly
     * instead of reading this field.
     */
    public static ThreadPoolExecutor threadPool;

    /**
     * The literal only holds until onCreate replaces it with whatever getPackageName() returns.
     */
    public static String packageName = "com.calvatix.helper";
    /**
     * Written by AppServiceConnection from the first element of the service's getPids(); stays 0
     * until that read succeeds.
     */
    public static int floatWindowMode = 0;

    public static boolean xiaomiTvBox = false;
    public static String sdcardPath;

	/**
	 * Assigned in onCreate after ScreenScaler.init and the animation-time lookup, so getInstance()
	 * returns null until then.
	 */
	public static APPGlobal instance;

    private ImageCacheManager imageCacheManager;

    /**
     * Replaced with a new FocusMonitor on each bind; the connection hands it the binder, or null
     * on disconnect.
     */
    public FocusMonitor focusMonitor;

    public static Typeface typeface;

    public static boolean trafficEnabled = false;

    private LocalAppManager localAppManager;

    private SelfDownloadManager downloader;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected, so getCalvatixService()
     * can return null.
     */
    ICalvatixService calvatixService;

	private AccountManager account;
    public static int sessionCount = 0;
    public static String pendingAction = null;
    private ActivityManager activityManager;
    public String language;
    public ArrayList list;
	@Override
	public void onCreate() {
        super.onCreate();

        Log.d("update", "APPGlobal()");

        ScreenScaler.init(this);
		// Overrides AppConfig's static default of 100 with the resource value.
		AppConfig.animTime = getResources().getInteger(R.integer.config_AnimTime);

		instance = this;
        APPGlobal.density = getResources().getDisplayMetrics().density;
        APPGlobal.densityDpi = getResources().getDisplayMetrics().densityDpi;
		WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);

        APPGlobal.screenWidth = wm.getDefaultDisplay().getWidth();

        APPGlobal.screenHeight = wm.getDefaultDisplay().getHeight();

        threadPool = ThreadPools.getExecutor();
        packageName = getPackageName();

        APPGlobal.trafficEnabled = TrafficMonitor.isSupported();

        HttpConfig.init(this);
        FloatToast.getInstance();
        ImageLoaderConfig.init(this);

        // Has to run before loadConfig, which uses autoDownloadDefault as the fallback for
        // autoDownloadUpdate; without external storage, auto-download therefore starts off unless
        // a stored preference says otherwise.
        if (!MiscUtils.isExternalStorageAvailable()) {
            AppConfig.autoDownloadDefault = false;
        }

        AppConfig.loadConfig(this);
		boolean sdcard = MiscUtils.isExternalStorageAvailable();
        // getDir creates the private directory if needed; its absolute path becomes the
        // StoragePaths root that the internal-storage branch below builds its paths on.
        File fs = getDir("calvatix", Context.MODE_WORLD_READABLE);
        StoragePaths.setRootPath(fs.getAbsolutePath());

		if (sdcard) {
            Logger.log("update", "SD卡目录可以使用");

            // A missing key counts as a first run, and the flag is written false before anything
            // is deleted, so the wipe runs at most once even if a later step throws.
            boolean firstRun = PreferenceHelper.getBoolean(this, "keyVersion2FirstRun", true);
            // on first run, clear and recreate the download and upload directories
		    if (firstRun) {
			    PreferenceHelper.putBoolean(this, "keyVersion2FirstRun", false);
                File oldDownloadDir = new File(DownloadPaths.getDownloadDir());
                File oldUploadDir = new File(UploadDirectory.resolveUploadDir());

                MiscUtils.deleteRecursively(oldDownloadDir);
                MiscUtils.deleteRecursively(oldUploadDir);

                oldDownloadDir.mkdirs();
                oldUploadDir.mkdirs();
		    }
		} else {
            Logger.log("update",
                    "SD卡目录不能使用，使用内存目录方案");

			try {
                // Unlike the first-run branch, this runs on every launch without external storage:
                // it deletes the calvatix download and upload folders under the root, then
                // recreates StoragePaths.rootDownloadDir and rootUploadDir.
                File temp = new File(StoragePaths.rootPath + "/calvatix/download");
                MiscUtils.deleteRecursively(temp);

                temp = new File(StoragePaths.rootPath + "/calvatix/upload");
                MiscUtils.deleteRecursively(temp);

                temp = new File(StoragePaths.rootDownloadDir);
                temp.mkdirs();

                // Permissions are granted on every level from the root down to each folder, not
                // only on the leaf directory.
                MiscUtils.grantFilePermissions(new File(StoragePaths.rootPath));
                MiscUtils.grantFilePermissions(new File(StoragePaths.rootPath + "/calvatix"));
                MiscUtils.grantFilePermissions(new File(StoragePaths.rootPath + "/calvatix/download"));

                temp = new File(StoragePaths.rootUploadDir);
                temp.mkdirs();

                MiscUtils.grantFilePermissions(new File(StoragePaths.rootPath + "/calvatix/upload"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

        imageCacheManager = new ImageCacheManager(this);

        localAppManager = new LocalAppManager(this);

        downloader = new SelfDownloadManager(this);

        activityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

        // A non-empty saved value replaces ApiRequests.defaultGeo; null or empty keeps the
        // existing default.
        String savedGeo = GeoPrefs.getSavedGeo(getApplicationContext());
        if(!TextUtils.isEmpty(savedGeo)) {
            ApiRequests.defaultGeo = savedGeo;
        }

        APPGlobal.sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

        xiaomiTvBox = MiscUtils.isXiaomiTvBox();
    }

	/**
	 * serviceIntent acts as the bound flag, so repeat calls do nothing until onServiceDisconnected
	 * clears it; each new bind replaces focusMonitor with a fresh FocusMonitor.
	 */
	public final void bindCalvatixService() {
		if(serviceIntent == null) {
			focusMonitor = new FocusMonitor();
			serviceIntent = new Intent(APPGlobal.this,
					com.calvatix.helper.CalvatixService.class);
			bindService(serviceIntent, serviceConnection,
					Context.BIND_AUTO_CREATE);
		}
	}

	public final void stopDownloads() {
        downloader.stopAll();
    }

	Intent serviceIntent;
	/**
	 * The connection writes calvatixService, serviceIntent and focusMonitor back into this object,
	 * which is why those fields are package-visible.
	 */
	private ServiceConnection serviceConnection = new AppServiceConnection(this);

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public final ICalvatixService getCalvatixService() {
		return calvatixService;
	}

	public final ImageCacheManager getImageCacheManager() {
		return imageCacheManager;
	}

	public final LocalAppManager getLocalAppManager() {
		return localAppManager;
	}

	public final SelfDownloadManager getDownloader() {
		return downloader;
	}

	/**
	 * Returns a per-install id kept in the calvatix_helper preferences. When nothing is stored,
	 * the current time in milliseconds (a 13-digit string) is used and committed synchronously, so
	 * later calls return the same text. If preference access throws, the exception is printed and
	 * the result is the empty string or whatever was read before the failure.
	 */
	public final String getAppDeviceId() {
		String deviceId = "";
		try {
            SharedPreferences sp = getSharedPreferences("calvatix_helper", MODE_PRIVATE);
            deviceId = sp.getString("calvatix_helper_time_mac_device", "");
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = String.valueOf(System.currentTimeMillis());
                sp.edit().putString("calvatix_helper_time_mac_device", deviceId).commit();
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceId;
	}

	/**
	 * Fetches AccountManager.getInstance(this) on the first call and caches it in account.
	 */
	public final AccountManager getAccount() {
		if (account == null)
			account = AccountManager.getInstance(this);
		return account;
	}

    public static APPGlobal getInstance() {
        return instance;
    }
}
