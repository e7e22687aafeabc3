package com.calvatix.helper;

import android.view.View;

/**
 * The run button of the rubbish-clear screen: after the scan (state 2) it starts the clear, after
 * the clear (state 4) it closes the screen. While scanning or clearing it does nothing.
 */
final class RunButtonClickListener implements View.OnClickListener {
	final CalvatixRubbishClearAct activity;

	RunButtonClickListener(CalvatixRubbishClearAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int state = CalvatixRubbishClearAct.getState(activity);
		if (state == 2 && CalvatixRubbishClearAct.getClearTask(activity) == null) {
			ClearTask task = new ClearTask(activity);
			CalvatixRubbishClearAct.setClearTask(activity, task);
			task.execute();
		} else if (state == 4) {
			activity.finish();
		}
	}
}
