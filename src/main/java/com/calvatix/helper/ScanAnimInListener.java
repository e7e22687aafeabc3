package com.calvatix.helper;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the first half of the flip: the scan panel has turned away, so the result panel takes
 * its place and turns in with the stored out-animation.
 */
final class ScanAnimInListener implements Animation.AnimationListener {
	final CalvatixRubbishClearAct activity;

	ScanAnimInListener(CalvatixRubbishClearAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		CalvatixRubbishClearAct.getScanLayout(activity).setVisibility(View.GONE);
		CalvatixRubbishClearAct.getResultLayout(activity).setVisibility(View.VISIBLE);
		CalvatixRubbishClearAct.getResultLayout(activity).startAnimation(CalvatixRubbishClearAct.getScanAnimOut(activity));
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
