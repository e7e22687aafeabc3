package com.calvatix.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * The check-update button of the old about screen: spins the logo and starts the update check,
 * unless a check is already running.
 */
final class AboutClickListener implements View.OnClickListener {
	final AboutAct activity;

	AboutClickListener(AboutAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (AboutAct.isChecking(activity)) {
			return;
		}
		RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setInterpolator(new LinearInterpolator());
		spin.setDuration(400);
		spin.setRepeatCount(Animation.INFINITE);
		AboutAct.getLogoView(activity).startAnimation(spin);
		AboutAct.setChecking(activity, true);
		UpdateChecker.checkForUpdates(activity);
	}
}
