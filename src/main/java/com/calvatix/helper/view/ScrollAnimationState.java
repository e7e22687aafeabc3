package com.calvatix.helper.view;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * State of SFFrameLayout's highlight slide from one rect and drawable to the next.
 */
final class ScrollAnimationState {
	boolean finished = true;
	long startTime;
	int duration;
	final Rect fromRect = new Rect();
	final Rect toRect = new Rect();
	final Rect currentRect = new Rect();
	final Rect delta = new Rect();
	Drawable fromDrawable;
	Drawable toDrawable;
	Drawable currentDrawable;
}
