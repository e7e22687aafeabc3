/*
 * Hosts the focus highlight: it draws one drawable over its children at the current highlight
 * rect. When focus moves, it animates that rect from the old place to the new one over 200 ms.
 * updateFocus stores the start, end and per-edge deltas in a ScrollAnimationState. computeScroll,
 * run during each draw, interpolates the rect, picks the drawable and invalidates for the next
 * frame until the animation ends.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;


public class SFFrameLayout extends FrameLayout implements FocusHighlightHost {
	boolean drawEnabled = true;
	/**
	 * Current highlight rect. When it is empty, the next focus gain jumps to the new rect instead
	 * of animating.
	 */
	private Rect bounds;
	private Drawable backgroundDrawable;
	private ScrollAnimationState scrollState;

	public SFFrameLayout(Context context) {
		super(context);
		initState();
	}

	public SFFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initState();
	}

	public SFFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initState();
	}

	private void initState() {
		bounds = new Rect();
		scrollState = new ScrollAnimationState();
	}

	@Override
	public void computeScroll() {
		boolean more = false;
		ScrollAnimationState state = scrollState;
		if (state.finished) {
			more = false;
		} else {
			int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - state.startTime);
			// Linear interpolation with rounding. With duration 200 and 50 ms passed, u is 0.25,
			// so a left edge moving from 0 by 100 becomes (int)(25 + 0.5) = 25.
			if (timePassed < state.duration) {
				float u = (float) timePassed / state.duration;
				state.currentRect.left = state.fromRect.left + (int) (u * state.delta.left + 0.5f);
				state.currentRect.top = state.fromRect.top + (int) (u * state.delta.top + 0.5f);
				state.currentRect.right = state.fromRect.right + (int) (u * state.delta.right + 0.5f);
				state.currentRect.bottom = state.fromRect.bottom + (int) (u * state.delta.bottom + 0.5f);
			} else {
				// Past the duration the rect snaps to the target and is marked finished. This last
				// frame still sets more, so the target rect is applied before computeScroll goes
				// idle.
				state.currentRect.left = state.toRect.left;
				state.currentRect.top = state.toRect.top;
				state.currentRect.right = state.toRect.right;
				state.currentRect.bottom = state.toRect.bottom;
				state.finished = true;
			}
			// In the first half the old drawable stays, unless only the new one is a
			// NinePatchDrawable. In the second half the new one shows, except that an old
			// NinePatch is kept over a non-NinePatch until the end. Once finished, the new
			// drawable always wins.
			if (state.fromDrawable != null && state.toDrawable != null) {
				if (timePassed * 2 < state.duration) {
					if (state.fromDrawable instanceof NinePatchDrawable 
							|| !(state.toDrawable instanceof NinePatchDrawable)) {
						state.currentDrawable = state.fromDrawable;
					} else {
						state.currentDrawable = state.toDrawable;
					}
				} else {
					if (!state.finished && state.fromDrawable instanceof NinePatchDrawable
							&& !(state.toDrawable instanceof NinePatchDrawable)) {
						state.currentDrawable = state.fromDrawable;
					} else {
						state.currentDrawable = state.toDrawable;
					}
				}
			} else {
				state.currentDrawable = state.finished ? state.toDrawable : null;
			}
			more = true;
		}
		if (more) {
			bounds.set(scrollState.currentRect);
			backgroundDrawable = scrollState.currentDrawable;
			invalidate();
		}
	}

	public void setDraw(boolean enabled) {
		drawEnabled = enabled;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Drawn after the children so the highlight sits on top of them.
		if (drawEnabled && backgroundDrawable != null 
				&& bounds != null) {
			backgroundDrawable.setBounds(bounds);
			backgroundDrawable.draw(canvas);
		}
	}

	@Override
	public final void updateFocus(boolean hasFocus,
			FocusHighlightable focusTarget, Rect focusRect) {
		// Animates only when both the current and the new rect are non-empty. The old edges are
		// copied into fromRect before computeScroll changes bounds.
		if (hasFocus && focusRect != null && !focusRect.isEmpty()
				&& bounds != null && !bounds.isEmpty()) {
			ScrollAnimationState state = scrollState;
			Rect fromRect = bounds;
			state.fromDrawable = backgroundDrawable;
			state.toDrawable = focusTarget.getFocusDrawable();

			state.finished = false;
			state.duration = 200;
			state.startTime = AnimationUtils.currentAnimationTimeMillis();
			state.fromRect.left = fromRect.left;
			state.fromRect.top = fromRect.top;
			state.fromRect.right = fromRect.right;
			state.fromRect.bottom = fromRect.bottom;
			state.toRect.left = focusRect.left;
			state.toRect.top = focusRect.top;
			state.toRect.right = focusRect.right;
			state.toRect.bottom = focusRect.bottom;
			state.delta.left = focusRect.left - fromRect.left;
			state.delta.top = focusRect.top - fromRect.top;
			state.delta.right = focusRect.right - fromRect.right;
			state.delta.bottom = focusRect.bottom - fromRect.bottom;
			invalidate();
		} else if (hasFocus && focusRect != null && !focusRect.isEmpty()) {
			bounds.set(focusRect);
			backgroundDrawable = focusTarget.getFocusDrawable();
			invalidate();
		} else if (!hasFocus && (isInTouchMode() || getFocusedChild() == null)) {
			ScrollAnimationState state = scrollState;
			state.currentRect.left = state.toRect.left;
			state.currentRect.top = state.toRect.top;
			state.currentRect.right = state.toRect.right;
			state.currentRect.bottom = state.toRect.bottom;
			state.finished = true;
			bounds.setEmpty();
			invalidate();
		}
	}

	@Override
	public final Rect getFocusRect() {
		// Returns a copy, so callers can change it without moving the highlight.
		return new Rect(bounds);
	}

	
}
