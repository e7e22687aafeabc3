/*
 * An app-optimisation screen, tagged with the autoStartManager analytics page. onCreate binds and
 * scales a clean button, a status line and a scrolling list fed by an OptimizeAppAdapter. It
 * registers a package-change receiver and starts a shell that runs one command. The list rows and
 * the clean button share a single click listener. The static accessors expose the views and
 * helpers to outside classes that hold the activity, and scanApps starts an app scan whose results
 * go to an OptimizeScanListener.
 */
package com.calvatix.helper;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.calvatix.helper.rubbish.LocalAppManager;
import com.calvatix.helper.view.AsyncActionButton;
import com.calvatix.helper.view.SFFrameLayout;
import com.calvatix.helper.view.SFScrollView;

import java.util.List;

import com.calvatix.helper.receiver.PackageReceiver;
import com.calvatix.helper.tools.bootopt.BootPackage;
import com.calvatix.helper.ui.util.ScreenScaler;
import com.calvatix.shell.ShellProcess;

/**
 * 应用优化界面
 */
public class CalvatixOptimizeAct extends BaseAct {
	private View headerView;
	private AsyncActionButton cleanButton;
	private TextView statusText;
	private SFScrollView listScroll;
	private SFFrameLayout rootLayout;

	private OptimizeAppAdapter adapter;
	private LocalAppManager appManager;
	/**
	 * Public and null at start; nothing in this class assigns it.
	 */
	public List<BootPackage> appList = null;
	/**
	 * Registered in onCreate with PackageReceiver's own filter and unregistered in onDestroy.
	 */
	private PackageReceiver packageReceiver = new OptimizePackageReceiver(
			this);

	/**
	 * Static accessors take the activity as an argument so outside classes can reach these private
	 * members.
	 */
	public static View getHeaderView(CalvatixOptimizeAct instance) {
		return instance.headerView;
	}

	public static AsyncActionButton getCleanButton(
			CalvatixOptimizeAct instance) {
		return instance.cleanButton;
	}

	public static TextView getStatusText(CalvatixOptimizeAct instance) {
		return instance.statusText;
	}

	public static SFScrollView getListScroll(CalvatixOptimizeAct instance) {
		return instance.listScroll;
	}

	public static OptimizeAppAdapter getAdapter(CalvatixOptimizeAct instance) {
		return instance.adapter;
	}
	
	public static LocalAppManager getAppManager(CalvatixOptimizeAct instance) {
		return instance.appManager;
	}
	
	public static SFFrameLayout getRootLayout(CalvatixOptimizeAct instance) {
		return instance.rootLayout;
	}

	/**
	 * The same listener object is given to the adapter and the clean button, so only the clicked
	 * View tells the two sources apart.
	 */
	private View.OnClickListener clickListener = new OptimizeClickListener(this);

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The analytics page id is set before the layout is inflated.
		pageId = Analytics.Category.autoStartManager;
		setContentView(R.layout.act_calvatix_optimize);

		headerView = findViewById(R.id.calvatix_optimize_header_layout);
		cleanButton = (AsyncActionButton) findViewById(R.id.calvatix_optimize_button);
		statusText = (TextView) findViewById(R.id.calvatix_optimize_status_text);
		listScroll = (SFScrollView) findViewById(R.id.calvatix_optimize_list_scrollview);
		rootLayout = (SFFrameLayout) findViewById(R.id.act_calvatix_optimize_root_layout);

		appManager = new LocalAppManager(this);
		// The adapter must exist before setAdapter below; it receives the shared click listener
		// for its rows.
		adapter = new OptimizeAppAdapter(clickListener);
		
		listScroll.setAdapter(adapter);

		ScreenScaler.scaleView(cleanButton);
		ScreenScaler.scaleView(statusText);
		ScreenScaler.scaleView(listScroll);
		ScreenScaler.scaleView(rootLayout);

		cleanButton.setText(getString(R.string.calvatix_optimize_clean_text));
		// Turns off over-scroll effects on the list.
		listScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// The gap of 26 is scaled to the screen width before it is applied as item spacing.
		listScroll.setSpacing(ScreenScaler.scaleWidth(26));
		cleanButton.setOnClickListener(clickListener);

		registerReceiver(packageReceiver, PackageReceiver.createIntentFilter());

		// The shell reports on the main thread, where it is created. The listener is given this activity.
		ShellProcess observer = new ShellProcess();
		observer.setOutputListener(new OptimizeCommandListener(this));
		// Runs "pm", then ends the shell. Results go to the OptimizeCommandListener set above.
		observer.sendCommand("pm\nexit\n");
	}

	@Override
	protected void onDestroy() {
		// The receiver is released before super.onDestroy, which matches its registration in
		// onCreate.
		unregisterReceiver(packageReceiver);
		super.onDestroy();
	}

	/**
	 * Each call builds a new AppScanTask from this activity's PackageManager, attaches an
	 * OptimizeScanListener and starts it.
	 */
	public static void scanApps(CalvatixOptimizeAct instance) {
		AppScanTask task = new AppScanTask(instance.getPackageManager());
		task.setListener(new OptimizeScanListener(instance));
		task.execute();
	}
}
