package com.calvatix.helper;

import android.view.animation.Animation;

/**
 * End of the flip: the result panel is in place and the run button takes focus.
 */
final class ScanAnimOutListener implements Animation.AnimationListener {
	final CalvatixRubbishClearAct activity;

	ScanAnimOutListener(CalvatixRubbishClearAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		CalvatixRubbishClearAct.getActionButton(activity).requestFocus();
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
