/*
 * An about screen that shows the installed version name and reacts to the end of an update check.
 * onCreate binds and scales the views, hooks the check button to an AboutClickListener, and
 * registers one receiver for three update actions. endUpdateCheck, the Screen callback, stops the
 * logo animation, clears the checking flag and shows an optional toast. The static accessors let
 * outside classes that hold this activity read the logo view and read or set the checking flag.
 * The receiver is registered in onCreate and must stay registered until onDestroy unregisters it.
 */
package com.calvatix.helper;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvatix.helper.util.toast.Toaster;
import com.calvatix.helper.ui.util.ScreenScaler;

/**
 * 关于界面
 */
public class AboutAct extends BaseAct implements AboutUpdateReceiver.Screen {
	/**
	 * Built in onCreate with three action strings and used only for registering updateReceiver.
	 */
	private IntentFilter updateFilter;
	private TextView versionText;

	private View headerView;
	private TextView titleText;
	private TextView descriptionText;
	private TextView summaryText;
	private TextView statusText;

	private ImageView iconZero;
	private ImageView iconOne;
	private ImageView iconTwo;
	private ImageView logoView;

	private View updateRow;
	private View checkButton;

	private TextView footerText;
	private ImageView footerIcon;
	private View versionRow;
	/**
	 * False after onCreate and after endUpdateCheck; any other change goes through setChecking.
	 */
	private boolean checking = false;

	/**
	 * Created as the activity is built and given this activity as its Screen, so it can be
	 * registered as soon as onCreate runs.
	 */
	private BroadcastReceiver updateReceiver = new AboutUpdateReceiver(this);

	/**
	 * Static accessors take the activity as an argument so classes holding an instance can reach
	 * these private fields.
	 */
	public static ImageView getLogoView(AboutAct instance) {
		return instance.logoView;
	}

	public static void setChecking(AboutAct instance, boolean checking) {
		instance.checking = checking;
	}

	public static boolean isChecking(AboutAct instance) {
		return instance.checking;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.act_about);
		// Reset on every create, so a recreated screen never starts in the checking state.
		checking = false;

		headerView = findViewById(R.id.act_about_header_linear);
		versionRow = findViewById(R.id.act_about_version_relative);
		titleText = (TextView) findViewById(R.id.act_about_header_title_text);
		descriptionText = (TextView) findViewById(R.id.act_about_header_description_text);
		summaryText = (TextView) findViewById(R.id.act_about_summary_text);
		iconOne = (ImageView) findViewById(R.id.act_about_icon_one);
		statusText = (TextView) findViewById(R.id.act_about_status_text);
		iconZero = (ImageView) findViewById(R.id.act_about_version_icon);
		iconTwo = (ImageView) findViewById(R.id.act_about_update_icon);
		updateRow = findViewById(R.id.act_about_update_row);
		checkButton = findViewById(R.id.act_about_check_update_button);
		logoView = (ImageView) findViewById(R.id.act_about_logo_image);
		footerText = (TextView) findViewById(R.id.act_about_footer_text);
		footerIcon = (ImageView) findViewById(R.id.act_about_footer_icon);
		versionText = (TextView) findViewById(R.id.act_about_check_update_text);

		updateFilter = new IntentFilter();
		updateFilter.addAction("com.calvatix.helper.update.state.cast");
		updateFilter.addAction("com.calvatix.helper.error");
		updateFilter.addAction("com.calvatix.helper.no.update.state.cast");
		// Must be paired with the unregisterReceiver in onDestroy; unregistering a receiver that
		// was never registered throws IllegalArgumentException.
		registerReceiver(updateReceiver, updateFilter);

		ScreenScaler.scaleView(headerView);
		ScreenScaler.scaleView(versionRow);
		ScreenScaler.scaleView(titleText);
		ScreenScaler.scaleView(descriptionText);
		ScreenScaler.scaleView(summaryText);
		ScreenScaler.scaleView(iconOne);
		ScreenScaler.scaleView(statusText);
		ScreenScaler.scaleView(iconZero);
		ScreenScaler.scaleView(iconTwo);
		ScreenScaler.scaleView(updateRow);
		ScreenScaler.scaleView(checkButton);
		ScreenScaler.scaleView(logoView);
		ScreenScaler.scaleView(footerText);
		ScreenScaler.scaleView(footerIcon);
		ScreenScaler.scaleView(versionText);
		// Adds the scaled width of 10 as extra line spacing, and the multiplier 1 keeps the normal
		// line height.
		descriptionText.setLineSpacing(ScreenScaler.scaleWidth(10), 1f);

		checkButton.setOnClickListener(new AboutClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The version is read on every resume. If the package lookup throws, packageInfo stays
		// null, versionName stays empty, and the format string gets an empty argument.
		PackageInfo packageInfo = null;
		PackageManager packageManager = getPackageManager();
		try {
			packageInfo = packageManager.getPackageInfo(getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionName = "";
		if (packageInfo != null) {
			versionName = packageInfo.versionName;
		}
		versionText.setText(getString(R.string.about_version_format_text,
				versionName));
	}

	@Override
	public void endUpdateCheck(String message) {
		logoView.clearAnimation();
		checking = false;
		if (message != null) {
			Toaster.showShort(this, message);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Toaster.cancelShort();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate.
		unregisterReceiver(updateReceiver);
	}

}
