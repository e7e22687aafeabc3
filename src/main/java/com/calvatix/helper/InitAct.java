/*
 * Splash screen. It starts crash reporting and analytics, shows the app version, and each time it
 * resumes it posts StartHomeRunnable to run 500 ms later.
 */
package com.calvatix.helper;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.bugsense.trace.BugSenseHandler;
import com.calvatix.helper.util.MiscUtils;
import com.tendcloud.tenddata.TCAgent;

/**
 * 初始化等待页面。
 * 
 */
public class InitAct extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 初始化catch 报告crash。
		BugSenseHandler.initAndStartSession(this, "YOUR_BUGSENSE_API_KEY");
		TCAgent.init(this);
		// Lets the analytics agent also report uncaught exceptions.
		TCAgent.setReportUncaughtExceptions(true);
		
		setContentView(R.layout.start_layout);
		TextView versionText = (TextView) findViewById(R.id.version_name);
		versionText.setText(MiscUtils.getVersionName(this));
		
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so each return to this screen posts one more delayed start.
		super.onResume();
		// 延后启动主界面。
		new Handler().postDelayed(new StartHomeRunnable(this), 500);
	}

	

}
