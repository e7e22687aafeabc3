package com.calvatix.helper;

import android.view.View;

/**
 * Marks the run button's frame as selected while the button has focus.
 */
final class RunButtonFocusListener implements View.OnFocusChangeListener {
	final CalvatixRubbishClearAct activity;

	RunButtonFocusListener(CalvatixRubbishClearAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		CalvatixRubbishClearAct.getCleanButtonLayout(activity).setSelected(hasFocus);
	}
}
