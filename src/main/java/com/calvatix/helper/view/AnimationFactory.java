package com.calvatix.helper.view;

import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * The short bounce SFScrollView plays when the D-pad pushes past its first or last item.
 */
final class AnimationFactory {
	static Animation create(int keyCode) {
		float dy = keyCode == KeyEvent.KEYCODE_DPAD_UP ? -20f : 20f;
		Animation animation = new TranslateAnimation(0, 0, 0, dy);
		animation.setInterpolator(new CycleInterpolator(1));
		animation.setDuration(300);
		return animation;
	}
}
