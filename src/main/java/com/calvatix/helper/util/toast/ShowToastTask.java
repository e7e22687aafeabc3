/*
 * Puts one toast view on screen: it detaches the shared container if attached, clears it, animates
 * and adds the new view, reattaches the container and schedules its removal.
 */
package com.calvatix.helper.util.toast;

import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;

final class ShowToastTask implements Runnable {

	final FloatToast owner;
	final View view;

	ShowToastTask(FloatToast toast, View view) {
		this.owner = toast;
		this.view = view;
	}

	@Override
	public final void run() {
		if(owner.container != null) {
			try {
				// Throws when the container is not attached, as on the first toast; the exception
				// is ignored.
				owner.windowManager.removeView(owner.container);
			} catch (Exception ignored) {
			}
		}

		if(this.view != null
				&& owner.container != null) {
			owner.container.removeAllViews();
		}

		try {
			AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
			fadeIn.setDuration(400L);
			AlphaAnimation animAlpha = new AlphaAnimation(1.0F, 0.0F);
			// The fade-in runs from 0 to 400 ms and the fade-out from 1600 to 2000 ms, ending as
			// the hide task runs at 2000 ms; fill-after holds alpha at 0 until removal.
			animAlpha.setStartOffset(1600L);
			animAlpha.setDuration(400L);
			AnimationSet anim = new AnimationSet(true);
			anim.addAnimation(fadeIn);
			anim.addAnimation(animAlpha);
			anim.setFillAfter(true);
			this.view.startAnimation(anim);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FloatToast.scale(492), -2);
			params.gravity = Gravity.RIGHT;
			owner.container.addView(this.view, params);
			owner.windowManager.addView(owner.container, owner.layoutParams);
			// An earlier toast's pending hide is dropped, as it would take this one's container away.
			owner.handler.removeCallbacksAndMessages(owner);
			// The owner token lets the next show cancel this hide, and removal comes before
			// posting so the new hide survives.
			owner.handler.postAtTime(new HideToastTask(this), owner, SystemClock.uptimeMillis() + 2000L);
		} catch (Exception ignored) {
		}

	}
}
