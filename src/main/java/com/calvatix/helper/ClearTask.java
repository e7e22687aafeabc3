package com.calvatix.helper;

import android.os.AsyncTask;

import com.calvatix.helper.util.PreferenceHelper;
import com.calvatix.helper.util.SizeFormatter;

/**
 * The clear of the rubbish-clear screen: trims the app caches (CacheClearManager.freeStorage),
 * deletes the rubbish files and packages the scan found, shows what was cleared, and records the
 * time in "last_clear_all_time" for the home screen's clean tile. The screen ends in state 4.
 */
final class ClearTask extends AsyncTask<Void, Void, Void> {
	final CalvatixRubbishClearAct act;

	ClearTask(CalvatixRubbishClearAct act) {
		this.act = act;
	}

	@Override
	protected final void onPreExecute() {
		CalvatixRubbishClearAct.setState(act, 3);
		act.startSpinner();
	}

	@Override
	protected final Void doInBackground(Void... params) {
		CalvatixRubbishClearAct.getCacheClearManager(act).freeStorage();
		RubbishScanner scanner = CalvatixRubbishClearAct.getRubbishScanner(act);
		CacheCleaner cleaner = CalvatixRubbishClearAct.getCacheCleaner(act);
		cleaner.clean(scanner.rubbishFiles);
		cleaner.clean(scanner.apkFiles);
		CalvatixRubbishClearAct.setCleanedItems(act, cleaner.deletedCount);
		return null;
	}

	@Override
	protected final void onPostExecute(Void result) {
		PreferenceHelper.putLong(act, "last_clear_all_time", System.currentTimeMillis());
		if (act.isFinishing()) {
			return;
		}
		CalvatixRubbishClearAct.getSpinnerLayout(act).clearAnimation();
		long cleared = CalvatixRubbishClearAct.getCacheBytes(act) + CalvatixRubbishClearAct.getCacheCleaner(act).deletedBytes;
		String[] size = SizeFormatter.formatSize(cleared);
		CalvatixRubbishClearAct.getTitleText(act).setText(R.string.rubbish_clear_cleaned);
		CalvatixRubbishClearAct.getStatusText(act).setText(size[0]);
		CalvatixRubbishClearAct.getUnitText(act).setText(size[1]);
		CalvatixRubbishClearAct.getActionButton(act).setText(R.string.rubbish_clear_done);
		CalvatixRubbishClearAct.setState(act, 4);
	}
}
