/*
 * Sets state 1, the scanning flag, the spinner and the row progress bars on the UI thread before
 * the work starts. In the background it reads the storage figures, loads app infos into the
 * CacheClearManager and runs the RubbishScanner, storing the scanner's byte totals and item count
 * on the screen. Back on the UI thread, it sums cache, rubbish and apk bytes into a total and
 * fills each row's size and share of that total. It then hides the bars, shows the total in the
 * title and hands over to the flip and state 2.
 */
package com.calvatix.helper;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.calvatix.helper.rubbish.CacheClearManager;
import com.calvatix.helper.util.SizeFormatter;

/**
 * The scan of the rubbish-clear screen. Rows: 1 internal storage in use, 2 app caches, 3 rubbish
 * files on the sdcard, 4 installation packages, 5 external storage in use. When it ends the panel
 * flips to the total and the screen is in state 2; in auto-clear mode the clear starts at once.
 */
final class ScanTask extends AsyncTask<Void, Void, Void> {
	final CalvatixRubbishClearAct act;
	/**
	 * Filled in doInBackground and read only in onPostExecute, where computePercent turns each
	 * array into the in-use percentage.
	 */
	private long[] internal;
	private long[] external;

	ScanTask(CalvatixRubbishClearAct act) {
		this.act = act;
	}

	@Override
	protected final void onPreExecute() {
		CalvatixRubbishClearAct.setState(act, 1);
		CalvatixRubbishClearAct.setScanning(act, true);
		act.startSpinner();
		for (ProgressBar bar : progressBars(act)) {
			bar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final Void doInBackground(Void... params) {
		StorageInfo storageInfo = CalvatixRubbishClearAct.getStorageInfo(act);
		internal = storageInfo.getInternal();
		external = storageInfo.getExternal();
		CalvatixRubbishClearAct.getCacheClearManager(act).loadAppInfos();
		RubbishScanner scanner = CalvatixRubbishClearAct.getRubbishScanner(act);
		scanner.scan();
		CalvatixRubbishClearAct.setRubbishBytes(act, scanner.rubbishBytes);
		CalvatixRubbishClearAct.setApkBytes(act, scanner.apkBytes);
		CalvatixRubbishClearAct.setTotalItems(act, scanner.rubbishFiles.size() + scanner.apkFiles.size());
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		// On a finishing screen no view is touched, and the state stays at 1 with scanning still
		// set.
		if (act.isFinishing()) {
			return;
		}
		// The package manager reports app sizes as they come; what has arrived by now counts.
		CacheClearManager manager = CalvatixRubbishClearAct.getCacheClearManager(act);
		CalvatixRubbishClearAct.setCacheBytes(act, manager.totalCacheSize);
		long cache = CalvatixRubbishClearAct.getCacheBytes(act);
		long rubbish = CalvatixRubbishClearAct.getRubbishBytes(act);
		long apk = CalvatixRubbishClearAct.getApkBytes(act);
		// Example: cache 1,000,000, rubbish 2,000,000 and apk 1,000,000 bytes give a total of
		// 4,000,000 and shares of 25%, 50% and 25%.
		long total = cache + rubbish + apk;
		CalvatixRubbishClearAct.setTotalBytes(act, total);

		CalvatixRubbishClearAct.getStoragePercentText(act).setText(CalvatixRubbishClearAct.computePercent(internal) + "%");
		CalvatixRubbishClearAct.getCacheSizeText(act).setText(format(cache));
		CalvatixRubbishClearAct.getCachePercentText(act).setText(share(cache, total));
		CalvatixRubbishClearAct.getRemainsSizeText(act).setText(format(rubbish));
		CalvatixRubbishClearAct.getRemainsPercentText(act).setText(share(rubbish, total));
		CalvatixRubbishClearAct.getApkSizeText(act).setText(format(apk));
		CalvatixRubbishClearAct.getApkPercentText(act).setText(share(apk, total));
		CalvatixRubbishClearAct.getSdcardPercentText(act).setText(CalvatixRubbishClearAct.computePercent(external) + "%");
		for (ProgressBar bar : progressBars(act)) {
			bar.setVisibility(View.GONE);
		}

		// formatSize yields the number at index 0 and the unit at index 1, which go into separate
		// text views.
		String[] size = SizeFormatter.formatSize(total);
		CalvatixRubbishClearAct.getTitleText(act).setText(R.string.rubbish_clear_found);
		CalvatixRubbishClearAct.getStatusText(act).setText(size[0]);
		CalvatixRubbishClearAct.getUnitText(act).setText(size[1]);

		CalvatixRubbishClearAct.getSpinnerLayout(act).clearAnimation();
		CalvatixRubbishClearAct.setScanning(act, false);
		act.startFlipAnimation();
		// State 2 is set before the auto-clear click, so the run button's click listener sees a
		// finished scan.
		CalvatixRubbishClearAct.setState(act, 2);
		if (CalvatixRubbishClearAct.isAutoClear(act)) {
			// performClick runs the action button's own click listener, as if the user had tapped
			// it.
			CalvatixRubbishClearAct.getActionButton(act).performClick();
		}
	}

	/**
	 * Builds a new array on each call, in the order of rows 1 to 5.
	 */
	static ProgressBar[] progressBars(CalvatixRubbishClearAct act) {
		return new ProgressBar[] { CalvatixRubbishClearAct.getStorageProgress(act), CalvatixRubbishClearAct.getCacheProgress(act),
				CalvatixRubbishClearAct.getRemainsProgress(act), CalvatixRubbishClearAct.getApkProgress(act),
				CalvatixRubbishClearAct.getSdcardProgress(act) };
	}

	static String format(long bytes) {
		String[] size = SizeFormatter.formatSize(bytes);
		// Joins number and unit with a space, for example "12" and "MB" become "12 MB".
		return size[0] + " " + size[1];
	}

	private static String share(long part, long total) {
		// The multiplication is done in long and the division rounds down: part 1 of total 3 gives
		// "33%". A zero total gives "0%" instead of dividing by zero.
		return (total == 0 ? 0 : (int) (part * 100 / total)) + "%";
	}
}
