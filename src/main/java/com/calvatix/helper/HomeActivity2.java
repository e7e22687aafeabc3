/*
 * Main screen of the helper. It starts the two background services, checks for updates, reports
 * the install channel and starts a plugin downloader. Tool buttons open their activities and log
 * an analytics event under pageId. The one-key clear button runs a CleanupTask on the thread pool,
 * which drives the catalog views and the rocket, exhaust and ripple animations. optimizeState
 * separates idle (0), running (1) and finished (2). Back must be pressed twice within 2000 ms to
 * leave.
 */
package com.calvatix.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvatix.helper.filemanager.FileMangerEnterAct;
import com.calvatix.helper.filemanager.service.FileManagerService;
import com.calvatix.helper.tools.bootopt.OptAct;
import com.calvatix.helper.ui.Rocket;
import com.calvatix.helper.ui.common.ExhaustView;
import com.calvatix.helper.util.CleanupTask;
import com.calvatix.helper.util.PreferenceHelper;
import com.calvatix.helper.util.toast.Toaster;
import com.calvatix.helper.view.CatalogView;
import com.calvatix.helper.view.RippleLayout;
import com.calvatix.helper.screen.ScreenScaler;
import com.tmall.tool.ChannelReporter;
import com.tv.plugin.PluginController;
import com.calvatix.helper.view.progress.SFProgessBar;

public class HomeActivity2 extends BaseAct implements View.OnClickListener {

	private CatalogView cacheClearView; // 缓存清理
	private CatalogView uninstallRemainView; // 卸载残留
	private CatalogView deepClearView; // 深度清理
	private CatalogView apkRemainView; // 安装包残留
	private CatalogView memoryClearView; // 内存加速
	private RippleLayout rippleLayout; // 水珠动画
	private TextView finishText; // 完成Text
	private TextView speedPercentText; // 加速百分比Text
	private Rocket rocket; // 火箭动画
	private ExhaustView exhaustView; // 尾焰动画
	private View optimizeContainer; // 优化结果容器。
	private CleanupTask optimizeTask; // 优化任务。
	private PluginDownloader pluginDownloader;

	/**
	 * 优化状态：复位0，正在进行中，1，完成2。
	 */
	int optimizeState = 0;
	// 主界面退出双击效果：
	private long lastBackTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_layout);
		findViewById(R.id.one_key_clear).setOnClickListener(this);
		findViewById(R.id.back_up).setOnClickListener(this);
		findViewById(R.id.app_uninstall).setOnClickListener(this);
		findViewById(R.id.net_test).setOnClickListener(this);
		findViewById(R.id.traffic_monitor).setOnClickListener(this); // 流量统计
		findViewById(R.id.boot_manager).setOnClickListener(this); // 开机管理
		findViewById(R.id.device_info).setOnClickListener(this); // 设备信息
		findViewById(R.id.about).setOnClickListener(this); // 关于沙发
		findViewById(R.id.file_manager).setOnClickListener(this); // 文件管理

		cacheClearView = (CatalogView) findViewById(R.id.cache_clear);
		uninstallRemainView = (CatalogView) findViewById(R.id.uninstall_remain);
		deepClearView = (CatalogView) findViewById(R.id.deep_clear);
		apkRemainView = (CatalogView) findViewById(R.id.apk_remain);
		memoryClearView = (CatalogView) findViewById(R.id.memory_clear);
		rippleLayout = (RippleLayout) findViewById(R.id.ripple_layout);
		finishText = (TextView) findViewById(R.id.optimizate_finish);
		speedPercentText = (TextView) findViewById(R.id.speed_percent);
		optimizeContainer = findViewById(R.id.optimizate_container);
		rocket = (Rocket) findViewById(R.id.rocket);
		exhaustView = (ExhaustView) findViewById(R.id.exhaust);

		// Scaling runs after every view above has been found.
		ScreenScaler.scaleActivity(this);

		// 检测服务运行
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), CalvatixService.class);
		// Started on each creation of this screen; a service that is already running just gets
		// another start command.
		startService(intent);
		// 检测文件管理服务
		startService(new Intent(getApplicationContext(), FileManagerService.class));
		// 检查更新
		UpdateChecker.checkForUpdates(this);
		
		// A failing channel report is only printed, so it cannot stop the home screen from
		// opening.
		try {
			ChannelReporter reporter = new ChannelReporter(
					getApplicationContext());
			reporter.report(getPackageName(), getCalvatixChannel(getApplicationContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		pluginDownloader = new PluginDownloader();
		// The channel comes from manifest metadata and may be null when that entry is missing.
		pluginDownloader.start(this, getPackageName(),
				getCalvatixChannel(getApplicationContext()));
		
		// Default analytics page; onClick overwrites it for most buttons.
		pageId = Analytics.Category.home;
	}

	@Override
	public void onClick(View v) {
		// Each tool case launches its activity, sets pageId and then logs the click under it.
		// boot_manager does not change pageId, so its event goes under whatever page was set last.
		switch (v.getId()) {
		case R.id.back_up:
			startActivity(new Intent(this, AppBackAct.class));
			pageId = Analytics.Category.appBackup;
			Analytics.trackEvent(getApplicationContext(), pageId,
					"[应用备份]点击", null);
			break;
		case R.id.app_uninstall:
			startActivity(new Intent(this, AppManagerAct.class));
			pageId = Analytics.Category.appUninstall;
			Analytics.trackEvent(getApplicationContext(), pageId,
					"[应用卸载]点击", null);
			break;
		case R.id.net_test:
			startActivity(new Intent(this, TestSpeedAct.class));
			pageId = Analytics.Category.speedTest;
			Analytics.trackEvent(getApplicationContext(), pageId,
					"[网络测速]点击", null);
			break;
		case R.id.traffic_monitor:
			startActivity(new Intent(this, TrafficMonitorAct.class));
			pageId = Analytics.Category.trafficMonitor;
			Analytics.trackEvent(getApplicationContext(), pageId,
					"[流量监控]点击", null);
			break;
		case R.id.boot_manager:
			startActivity(new Intent(this, OptAct.class));
			Analytics.trackEvent(getApplicationContext(), pageId,
					"[启动管理]点击", null);
			break;
		case R.id.device_info:
			startActivity(new Intent(this, DeviceInfoAct.class));
			pageId = Analytics.Category.deviceInfo;
			Analytics.trackEvent(getApplicationContext(), pageId,
					"[设备检测]点击", null);
			break;
		case R.id.about:
			startActivity(new Intent(this, AboutAct2.class));
			pageId = Analytics.Category.deviceInfoSecondary;
			Analytics.trackEvent(getApplicationContext(), pageId,
					"[关于沙发]点击", null);
			break;
		case R.id.file_manager:
			startActivity(new Intent(this, FileMangerEnterAct.class));
			pageId = Analytics.Category.fileManager;
			Analytics.trackEvent(getApplicationContext(), pageId,
					"[文件管理]点击", null);
			break;
		case R.id.one_key_clear:
			// Runs on every press, even while a cleanup is already running.
			exhaustView.resetScroll(); // 重置。
			// State 1 has no case, so a press during a running cleanup starts nothing new.
			switch (optimizeState) {
			case 0:
			case 2:
				// Coming from a finished run, the rocket is shown again and the old result texts
				// are cleared before the next run.
				if (optimizeState == 2) {
					rocket.setVisibility(View.VISIBLE);
					finishText.setText(null);
					speedPercentText.setText(null);
				}
				optimizeState = 1;
				// Stops any task still running so that two tasks never drive the same views.
				cancelTask();
				optimizeTask = new CleanupTask(this)
						.setCacheCatalog(cacheClearView)
						.setUninstallCatalog(uninstallRemainView)
						.setDeepCatalog(deepClearView)
						.setApkCatalog(apkRemainView)
						.setMemoryCatalog(memoryClearView)
						.setRippleLayout(rippleLayout)
						.setAnimatedView(optimizeContainer)
						.setStatusText(finishText).setRocket(rocket)
						.setPercentText(speedPercentText)
						.setExhaustView(exhaustView);
				optimizeTask.setFinishListener(new HomeActivityCallback(this));
				// Runs on the shared thread pool rather than AsyncTask's default serial executor.
				optimizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
			}

			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels a running cleanup when the screen goes away, so it is not left driving views of
		// a destroyed activity.
		cancelTask();
		super.onDestroy();
	}

	/**
	 * 取消已执行中的Task。
	 */
	private void cancelTask() {
		// Only a RUNNING task is cancelled and dropped; a PENDING or FINISHED task keeps its
		// reference.
		if (optimizeTask != null
				&& optimizeTask.getStatus() == AsyncTask.Status.RUNNING) {
			optimizeTask.cancel(true);
			optimizeTask = null;
		}
	}

	/**
	 * Supplies PluginController with this activity's dialog, its views and how progress is shown.
	 */
	private final class PluginDownloader extends PluginController {

		private PluginDownloader() {
		}

		@Override
		protected final boolean isNewAdvSn(int advSn) {
			// Stores the new number on every call, so a repeated number reports false. For
			// example, stored 3 and advSn 5 gives true and stores 5; a second call with 5 then
			// gives false.
			int prevAdvSn = PreferenceHelper.getInt(HomeActivity2.this,
					"CalvatixAdvSn");
			PreferenceHelper.putInt2(HomeActivity2.this, "CalvatixAdvSn", advSn);
			return advSn > prevAdvSn;
		}

		private TextView appNameText = null;
		private View dialogView = null;
		private Dialog dialog = null;

		@Override
		public final Dialog getDialog() {
			// The dialog and its views are built once, on the first call. Until then, every view
			// getter below returns null.
			if (dialog == null) {
				dialog = new Dialog(HomeActivity2.this, R.style.dialog);
				if (dialogView == null) {
					dialogView = getLayoutInflater().inflate(
							R.layout.layout_dialog_hint, null);
					appNameText = (TextView) dialogView
							.findViewById(R.id.plugin_app_name);
					downloadButton = (Button) dialogView
							.findViewById(R.id.plugin_download_now);
					cancelButton = (Button) dialogView
							.findViewById(R.id.plugin_download_cancel);
					operationContainer = dialogView
							.findViewById(R.id.plugin_operation_container);
					progressContainer = dialogView
							.findViewById(R.id.plugin_progress_container);
					progressText = (TextView) dialogView
							.findViewById(R.id.plugin_progress_current);
					toltalsizeText = (TextView) dialogView
							.findViewById(R.id.plugin_progress_total);
					progressBar = (SFProgessBar) dialogView
							.findViewById(R.id.plugin_progressbar);
					progressBar.reset();
					titleText = (TextView) dialogView
							.findViewById(R.id.plugin_title);

					// Adds 12 scaled units of extra spacing between lines of the app name.
					appNameText.setLineSpacing(
							ScreenScaler.getInstance().scaleHeightPx(12), 1f);
				}
				dialog.setContentView(dialogView);
				// Scales the dialog's view tree once, when the dialog is first created.
				HomeActivity2.this.scaleViewTree(dialogView);
			}
			return dialog;
		}

		@Override
		public final void setAppName(String appName) {
			// Ignored until the dialog is built, and for null or empty names.
			if (appNameText != null && !TextUtils.isEmpty(appName))
				appNameText.setText(appName);
		}

		private View downloadButton;
		private View cancelButton;
		private View operationContainer;
		private View progressContainer;
		private TextView progressText;
		private TextView toltalsizeText;
		private SFProgessBar progressBar;
		private TextView titleText;

		@Override
		public final View getDownloadButton() {
			return downloadButton;
		}

		@Override
		public final View getTitleView() {
			return titleText;
		}

		@Override
		public final View getCancelButton() {
			return cancelButton;
		}

		@Override
		public final View getOperationContainer() {
			return operationContainer;
		}

		@Override
		public final View getProgressContainer() {
			return progressContainer;
		}

		@Override
		public final void onDownloadProgress(int total, int download) {
			// Converts byte counts to MB with two decimals; for example, total 5242880 shows
			// "/5.00MB" and download 2621440 shows "2.50".
			String totalsize = String.format("/%1$.2fMB", total / 1024f / 1024);
			String currentsize = String.format("%1$.2f", download / 1024f
					/ 1024);
			toltalsizeText.setText(totalsize);
			progressText.setText(currentsize);
			// A zero total skips the percentage, which avoids dividing by zero.
			if (total != 0) {
				int currentProgress = (int) ((float) download / total * 100);
				if (currentProgress > 100)
					currentProgress = 100;
				// The bar takes the remaining share: 2621440 of 5242880 is 50 percent, so
				// setPercent(50); 80 percent done gives 20.
				progressBar.setPercent(100 - currentProgress);
				// Closes the dialog when the download completes, but only if it is still showing.
				if (download == total && dialog.isShowing())
					dialog.dismiss();
			}
		}
	}

	/**
	 * Returns null if the context is null, the package lookup throws, or there is no metaData or
	 * CALVATIX_CHANNEL entry.
	 */
	private static String getCalvatixChannel(Context context) {
		String channel = null;
		if (context != null) {
			PackageInfo pi = null;
			try {
				pi = context.getPackageManager().getPackageInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
			} catch (Exception e) {
			}
			if (pi != null && pi.applicationInfo != null
					&& pi.applicationInfo.metaData != null) {
				Bundle metaData = pi.applicationInfo.metaData;
				if (metaData != null)
					channel = metaData.getString("CALVATIX_CHANNEL");
			}
		}

		return channel;
	}

	@Override
	public void onBackPressed() {
		long current = SystemClock.uptimeMillis();
		// First back shows the exit toast and records the time; another back within 2000 ms
		// leaves. For example, presses at 10000 and 11500 exit, but 10000 and 12500 show the toast
		// again.
		if (current - lastBackTime > 2000) {
			Toaster.showShortResource(this, R.string.app_exit);
			lastBackTime = current;
		} else {
			super.onBackPressed();
		}
	}
}
