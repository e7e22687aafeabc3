/*
 * Shows one title from a settable array in two stacked, centered white text views, and moves
 * between titles with a slide-and-fade transition. setTitles must be called first. The first
 * selectIndex call writes the title directly. Later calls put the new title in the second view and
 * animate both views in opposite directions for 500 ms. handleKeyCode turns left and right D-pad
 * codes into wrapping steps that go through selectIndex.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

public class HorizontalChooserPreference extends FrameLayout {

	/**
	 * Stays -1 until the first selectIndex call, which sets it without animating. Later
	 * selectIndex calls leave it unchanged and store the new position in targetIndex.
	 */
	int index;
	int targetIndex;
	CharSequence[] titles;
	TextView firstText;
	TextView secondText;
	private AnimationSet forwardOutAnim;
	private AnimationSet forwardInAnim;
	private AnimationSet backwardOutAnim;
	private AnimationSet backwardInAnim;
	/**
	 * Created with this view and attached only to the outgoing animation of each transition, so it
	 * gets that animation's events.
	 */
	private Animation.AnimationListener animationListener = new ChooserAnimationListener(this);

	public HorizontalChooserPreference(Context context) {
		super(context);
		index = targetIndex = -1;
		initViews();
	}

	public HorizontalChooserPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		index = targetIndex = -1;
		initViews();
	}

	public final void setTitles(CharSequence[] titles) {
		this.titles = titles;
	}

	private static boolean isAnimating(Animation anim) {
		return anim.hasStarted() && !anim.hasEnded();
	}

	/**
	 * Returns false and does nothing while any of the four animations is mid-run, so a key press
	 * during a transition is dropped. Throws if no titles are set. An out-of-range index changes
	 * no text.
	 */
	public final boolean selectIndex(int index, boolean isMoveForward) {
		if ((isAnimating(forwardOutAnim))
				|| (isAnimating(forwardInAnim))
				|| (isAnimating(backwardOutAnim))
				|| (isAnimating(backwardInAnim)))
			return false;
		if (titles == null || titles.length == 0) {
			throw new RuntimeException("must set title set before set index");
		}
		// First selection: the title shows at once with no transition, and the second view stays
		// hidden.
		if (this.index == -1) { // initial
			this.index = index;

			if (index >= 0 && index < titles.length)
				firstText.setText(titles[index]);
			secondText.setVisibility(View.INVISIBLE);
			return true;
		}
		targetIndex = index;
		if (targetIndex >= 0 && targetIndex < titles.length)
			secondText.setText(titles[targetIndex]);
		secondText.setVisibility(View.VISIBLE);
		// Forward slides the old title out to the left and brings the new one in from the right;
		// backward mirrors this.
		if (isMoveForward) {
			forwardOutAnim.setAnimationListener(animationListener);
			firstText.startAnimation(forwardOutAnim);
			secondText.startAnimation(forwardInAnim);
		} else {
			backwardOutAnim.setAnimationListener(animationListener);
			firstText.startAnimation(backwardOutAnim);
			secondText.startAnimation(backwardInAnim);
		}
		return true;

	}

	private boolean initViews() {
		// RELATIVE_TO_SELF offsets are fractions of the view's own width, so -1 is one full width
		// to the left.
		forwardOutAnim = new AnimationSet(true);
		forwardOutAnim.addAnimation(new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.f, TranslateAnimation.RELATIVE_TO_SELF, 0.f));
		// Alpha runs linearly from 1 to -1, so over 500 ms it crosses zero at 250 ms. The incoming
		// sets run from -1 to 1 and cross zero at the same moment.
		forwardOutAnim.addAnimation(new AlphaAnimation(1, -1));

		forwardInAnim = new AnimationSet(true);
		forwardInAnim.addAnimation(new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 1.f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.f, TranslateAnimation.RELATIVE_TO_SELF, 0.f));
		forwardInAnim.addAnimation(new AlphaAnimation(-1, 1));

		backwardOutAnim = new AnimationSet(true);
		backwardOutAnim.addAnimation(new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.f, TranslateAnimation.RELATIVE_TO_SELF, 0.f));
		backwardOutAnim.addAnimation(new AlphaAnimation(1, -1));

		backwardInAnim = new AnimationSet(true);
		backwardInAnim.addAnimation(new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, -1.f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.f, TranslateAnimation.RELATIVE_TO_SELF, 0.f));
		backwardInAnim.addAnimation(new AlphaAnimation(-1, 1));

		forwardOutAnim.setDuration(500);
		forwardInAnim.setDuration(500);
		backwardOutAnim.setDuration(500);
		backwardInAnim.setDuration(500);

		// Both text views fill the frame and share one params object. secondText is added last, so
		// it draws above firstText.
		firstText = new TextView(getContext());
		FrameLayout.LayoutParams params;
		params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		firstText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
		firstText.setTextColor(0xffffffff);
		firstText.setGravity(Gravity.CENTER);
		addView(firstText, params);

		secondText = new TextView(getContext());
		secondText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
		secondText.setTextColor(0xffffffff);
		secondText.setGravity(Gravity.CENTER);
		addView(secondText, params);
		secondText.setVisibility(View.INVISIBLE);

		return true;
	}

	/**
	 * Wraps forward: with 3 titles, index 2 gives 0. From the initial -1 it gives 0, which takes
	 * selectIndex's no-animation path. Any exception, including null titles, is printed and
	 * returns false.
	 */
	private boolean moveNext() {
		boolean b = false;
		try {
			int i = index;
			i++;
			if (i > titles.length - 1)
				i = 0;
			b = selectIndex(i, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * Wraps backward: with 3 titles, index 0 or the initial -1 gives 2.
	 */
	private boolean movePrevious() {
		boolean b = false;
		try {
			int i = index;
			i--;
			if (i < 0)
				i = titles.length - 1;
			b = selectIndex(i, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	/**
	 * True only when a left or right code started a change; other codes return false.
	 */
	public final boolean handleKeyCode(int keyCode) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			b = movePrevious();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			b = moveNext();
		}

		return b;
	}

	public final void setTextColor(int color) {
		try {
			firstText.setTextColor(color);
			secondText.setTextColor(color);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
