package com.calvatix.helper;

import android.os.Handler;

/**
 * The update handler CalvatixRubbishClearAct builds with its fields. The screen keeps it private
 * and nothing posts to it.
 */
final class RubbishClearHandler extends Handler {
	final CalvatixRubbishClearAct activity;

	RubbishClearHandler(CalvatixRubbishClearAct activity) {
		this.activity = activity;
	}
}
