/*
 * The app's home screen. It wires eight HomePreference tiles to one focus listener and one click
 * listener, shows an HH:mm clock, and starts a HomeScanTask on its own thread. It also runs
 * AppSetup and LaunchHelper and starts CalvatixHelperService. The clock is refreshed by time
 * broadcasts that are registered in onStart and unregistered in onStop. onResume rebuilds the
 * "last clean" text from the stored "last_clear_all_time" value. The Back or Escape key must be
 * pressed twice within 2 seconds to finish the activity.
 */
package com.calvatix.helper;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.calvatix.helper.view.FocusView;
import com.calvatix.helper.view.preference.HomePreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.util.PreferenceHelper;
import com.calvatix.helper.util.toast.Toaster;

/**
 * app首页
 */
public class HomeActivity extends BaseAct {
	private TextView clockText;
	private HomePreference cleanPreference;
	private HomePreference rubbishPreference;
	private HomePreference appsPreference;
	private HomePreference cachePreference;
	private HomePreference batteryPreference;
	private HomePreference memoryPreference;
	private HomePreference networkPreference;
	private HomePreference settingsPreference;

	/**
	 * Listens only between onStart and onStop; refreshClock is the static entry it can use to
	 * update the clock.
	 */
	private BroadcastReceiver timeReceiver = new HomeTimeReceiver(this);
	private HomeScanTask scanTask;
	private View.OnClickListener clickListener = new HomeClickListener(this);
	/**
	 * One focus listener and one click listener serve all eight tiles.
	 */
	private View.OnFocusChangeListener focusListener = new HomeFocusChangeListener(this);
	/**
	 * Starts at 0, so the first press is always far more than 2000 ms after it and only shows the
	 * toast.
	 */
	long lastBackPressTime = 0L;

	private FocusView focusView;

	public static FocusView getFocusView(HomeActivity instance) {
		return instance.focusView;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.home_activity);
		View headerRelative = findViewById(R.id.home_header_relative);
		clockText = (TextView) findViewById(R.id.home_clock);
		cleanPreference = (HomePreference) findViewById(R.id.home_clean_preference);
		rubbishPreference = (HomePreference) findViewById(R.id.home_rubbish_preference);
		appsPreference = (HomePreference) findViewById(R.id.home_apps_preference);
		cachePreference = (HomePreference) findViewById(R.id.home_cache_preference);
		batteryPreference = (HomePreference) findViewById(R.id.home_battery_preference);
		memoryPreference = (HomePreference) findViewById(R.id.home_memory_preference);
		networkPreference = (HomePreference) findViewById(R.id.home_network_preference);
		settingsPreference = (HomePreference) findViewById(R.id.home_settings_preference);
		focusView = (FocusView) findViewById(R.id.home_focus_view);

		ScreenScaler.applyScale(headerRelative, null, ScreenScaler.ScaleMode.HORIZONTAL);
		// Each tile looks up its child views before its listeners are set.
		cleanPreference.findViews();
		rubbishPreference.findViews();
		appsPreference.findViews();
		cachePreference.findViews();
		batteryPreference.findViews();
		memoryPreference.findViews();
		networkPreference.findViews();
		settingsPreference.findViews();

		cleanPreference.setOnFocusChangeListener(focusListener);
		rubbishPreference.setOnFocusChangeListener(focusListener);
		appsPreference.setOnFocusChangeListener(focusListener);
		cachePreference.setOnFocusChangeListener(focusListener);
		batteryPreference.setOnFocusChangeListener(focusListener);
		memoryPreference.setOnFocusChangeListener(focusListener);
		networkPreference.setOnFocusChangeListener(focusListener);
		settingsPreference.setOnFocusChangeListener(focusListener);
		cleanPreference.setOnClickListener(clickListener);
		rubbishPreference.setOnClickListener(clickListener);
		appsPreference.setOnClickListener(clickListener);
		cachePreference.setOnClickListener(clickListener);
		batteryPreference.setOnClickListener(clickListener);
		memoryPreference.setOnClickListener(clickListener);
		networkPreference.setOnClickListener(clickListener);
		settingsPreference.setOnClickListener(clickListener);

		pageId = Analytics.Category.home;
		scanTask = new HomeScanTask(this);
		// The scan runs on a plain new thread, so onCreate does not wait for it to finish.
		new Thread(new HomeScanRunnable(scanTask)).start();
		
		AppSetup.setup(HomeActivity.this);
		
		/** 后台运行帮手 */
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), CalvatixHelperService.class);
		// The intent carries no extras, so the service's onStartCommand finds no app info and
		// starts no download.
		startService(intent);
		
        LaunchHelper.launch(HomeActivity.this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter timeFilter = new IntentFilter();
		timeFilter.addAction(Intent.ACTION_TIME_TICK);
		timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
		timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		registerReceiver(timeReceiver, timeFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(timeReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The clock is refreshed here because time broadcasts are not received while the activity
		// is stopped.
		updateClock();
		long timestamp = PreferenceHelper.getLong(HomeActivity.this,
				"last_clear_all_time");
		String s = getString(R.string.home_clean_description_initial);
		long currentTime = System.currentTimeMillis();
		// A stored value of 0 or less, or a time in the future, leaves the initial text unchanged.
		if (timestamp > 0 && currentTime > timestamp) {
			long startTimeOfLastDay = parseDayStart(timestamp);
			if (startTimeOfLastDay > 0L) {
				// This branch covers the time after the midnight that follows the clean. It counts
				// whole days since that midnight: 0 keeps the initial text, more than 9 uses the
				// too-long text, and 1 to 9 go into the day text. Example: 2 days and 10 hours
				// after that midnight gives 2.
				if (currentTime > startTimeOfLastDay) {
					long diff = currentTime - startTimeOfLastDay;
					int daysFromNow = (int) (diff / MS_OF_DAY);
					if (daysFromNow == 0)
						s = getString(R.string.home_clean_description_initial);
					else if (daysFromNow > 9)
						s = getString(R.string.home_clean_description_too_long);
					else
						s = getString(R.string.home_clean_description_day,
								String.valueOf(daysFromNow));
				} else {
					// This branch covers the rest of the clean's own day. Under one hour shows the
					// "just" text; otherwise the hours are truncated, so 150 minutes shows 2.
					long diff = currentTime - timestamp;
					if (diff < 1000 * 60 * 60)// 小于一小时
						s = getString(R.string.home_clean_description_just);
					else
						s = getString(R.string.home_clean_description_hour,
								String.valueOf(diff / 1000 / 60 / 60));
				}
			}
		}
		cleanPreference.setExtra(s);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Clearing after super discards everything it saved, so a recreated activity gets an empty
		// bundle.
		outState.clear();
	}

	/**
	 * 86,400,000 ms, which still fits in int arithmetic before it is widened to long.
	 */
	private static final long MS_OF_DAY = 1000 * 60 * 60 * 24;

	/**
	 * 将一个时间戳转换成其下一天起始时间的时间戳（00:00:00），解析失败时返回0
	 */
	private static long parseDayStart(long timestamp) {
		// Stays 0 if parsing throws; the caller treats 0 as "no result" and keeps the initial
		// text.
		long startTimeOfLastDay = 0L;
		try {
			Date lastDay = new Date(timestamp);
			// Formatting and parsing both use the default time zone, so the midnight is local to
			// the device.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
					Locale.CHINA);
			String lastDayStr = sdf.format(lastDay);
			String[] datas = lastDayStr.split("-");
			// Adding 1 to the day can go past the month's end, for example 31 becomes 32. The
			// default lenient parse then rolls this into the first day of the next month at 00:00.
			String dssdf = datas[0] + "-" + (Integer.parseInt(datas[1]) + 0)
					+ "-" + (Integer.parseInt(datas[2]) + 1) + "-00-00-00";
			Date da = sdf.parse(dssdf);
			startTimeOfLastDay = da.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return startTimeOfLastDay;
	}

	/**
	 * Static entry that lets an outside holder of the activity redraw the clock.
	 */
	public static void refreshClock(HomeActivity instance) {
		instance.updateClock();
	}

	private void updateClock() {
		long time = System.currentTimeMillis();
		Date date = new Date(time);
		// HH gives 24-hour time.
		SimpleDateFormat sdf = new SimpleDateFormat(
				"HH:mm", Locale.CHINA);
		String timeText = sdf.format(date);
		clockText.setText(timeText);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only key-down events for Back or Escape are handled here.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_ESCAPE:
				if (event.getRepeatCount() > 0) {
					return true;
				}
				long currentBackTime = System.currentTimeMillis();
				// A second press within 2000 ms exits; otherwise only a toast is shown. A held key
				// sends repeated ACTION_DOWN events, and these are consumed without counting.
				if (currentBackTime - lastBackPressTime < 2000) {
					finish();
				} else {
						Toaster.showShort(HomeActivity.this, getString(R.string.home_press_back_again_text));
					
				}
				// The time is stored on both branches, so presses spaced 2 seconds or more apart
				// keep showing the toast.
				lastBackPressTime = currentBackTime;
				return true;
			}
		}
		// Other keys, and any event that is not a key-down, go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

}
