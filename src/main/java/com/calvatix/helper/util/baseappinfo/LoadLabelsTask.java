/*
 * Fills in the display label and its pinyin upper-case form for each BaseAppInfo on a background
 * thread, and then has the manager broadcast the change from onPostExecute on the main thread.
 */
package com.calvatix.helper.util.baseappinfo;

import android.os.AsyncTask;

import com.calvatix.helper.util.UpperCaseCache;

final class LoadLabelsTask extends AsyncTask {
	final BaseAppManager manager;

	LoadLabelsTask(BaseAppManager manager) {
		this.manager = manager;
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return loadLabels((BaseAppInfo[]) params);
	}

	@Override
	protected final void onPostExecute(final Object result) {
		manager.notifyChanged();
	}

	private Void loadLabels(final BaseAppInfo... list) {
		if (list != null) {
			final int length = list.length;
			BaseAppInfo app;
			for (int i = 0; i < length; i++) {
				app = list[i];
				// A package that has gone, or whose label fails to load, keeps its old or null
				// label, and the loop moves on to the next one.
				try {
					app.label = manager.packageManager.getApplicationInfo(
							app.packageName, 0).loadLabel(manager.packageManager)
							.toString();
					app.labelPinyin = UpperCaseCache.getPinyinUpper(app.label);
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

}
