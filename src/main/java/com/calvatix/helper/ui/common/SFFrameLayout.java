/*
 * onFocusChanged either starts a slide from the highlight's present rect and drawable to the new
 * focus rect, or places the highlight at once when none is shown. computeScroll then steps the
 * slide each frame and writes the result into bounds and backgroundDrawable, the only two values
 * dispatchDraw paints from. An empty bounds means no highlight is shown, so the next focus jumps
 * instead of sliding.
 */
package com.calvatix.helper.ui.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.calvatix.helper.ui.DrawableSource;
import com.calvatix.helper.ui.FocusHighlighter;

/**
 * Focus host: draws the focused view's highlight drawable above its children and slides it between
 * focus targets. The same design as view/SFFrameLayout, on the FocusHighlighter API.
 */
public class SFFrameLayout extends FrameLayout implements FocusHighlighter {

	/**
	 * State of one highlight slide.
	 */
	private static final class ScrollAnimationState {
		/**
		 * Starts true, so computeScroll does nothing until onFocusChanged starts a slide.
		 */
		boolean finished = true;
		long startTime;
		int duration;
		final Rect fromRect = new Rect();
		final Rect toRect = new Rect();
		final Rect currentRect = new Rect();
		/**
		 * Per-edge distance from fromRect to toRect, fixed at the start, so each step is fromRect
		 * plus a fraction of it.
		 */
		final Rect delta = new Rect();
		Drawable fromDrawable;
		Drawable toDrawable;
		Drawable currentDrawable;
	}

	boolean drawEnabled = true;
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
		// The highlight is drawn in dispatchDraw, which a frame without background skips otherwise.
		setWillNotDraw(false);
	}

	@Override
	public void computeScroll() {
		// Each step invalidates, which leads to another call until finished is set.
		ScrollAnimationState state = scrollState;
		if (state.finished) {
			return;
		}
		int timePassed = (int) (AnimationUtils.currentAnimationTimeMillis() - state.startTime);
		if (timePassed < state.duration) {
			float u = (float) timePassed / state.duration;
			// Example: left moving from 0 to 100 gives delta 100; 50 ms into 200 gives u 0.25 and
			// left = 0 + (int)(25 + 0.5) = 25. The 0.5 rounds non-negative products to the nearest
			// pixel.
			state.currentRect.left = state.fromRect.left + (int) (u * state.delta.left + 0.5f);
			state.currentRect.top = state.fromRect.top + (int) (u * state.delta.top + 0.5f);
			state.currentRect.right = state.fromRect.right + (int) (u * state.delta.right + 0.5f);
			state.currentRect.bottom = state.fromRect.bottom + (int) (u * state.delta.bottom + 0.5f);
		} else {
			// At or past the duration the rect snaps to toRect exactly, so rounding cannot leave
			// the highlight short of its target.
			state.currentRect.set(state.toRect);
			state.finished = true;
		}
		if (state.fromDrawable != null && state.toDrawable != null) {
			// The drawable switches at the halfway point; a nine-patch is preferred while moving.
			if (timePassed * 2 < state.duration) {
				if (state.fromDrawable instanceof NinePatchDrawable
						|| !(state.toDrawable instanceof NinePatchDrawable)) {
					state.currentDrawable = state.fromDrawable;
				} else {
					state.currentDrawable = state.toDrawable;
				}
			} else {
				// In the second half a nine-patch source stays while still moving if the target is
				// not a nine-patch; the target takes over once finished.
				if (!state.finished && state.fromDrawable instanceof NinePatchDrawable
						&& !(state.toDrawable instanceof NinePatchDrawable)) {
					state.currentDrawable = state.fromDrawable;
				} else {
					state.currentDrawable = state.toDrawable;
				}
			}
		} else {
			// With either drawable missing, nothing is drawn while moving and the target drawable,
			// possibly null, appears only at the end.
			state.currentDrawable = state.finished ? state.toDrawable : null;
		}
		bounds.set(state.currentRect);
		backgroundDrawable = state.currentDrawable;
		invalidate();
	}

	/**
	 * Turns painting on or off without touching the slide state.
	 */
	public void setDraw(boolean enabled) {
		drawEnabled = enabled;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first, so the highlight lies on top of them.
		super.dispatchDraw(canvas);
		if (drawEnabled && backgroundDrawable != null && bounds != null) {
			backgroundDrawable.setBounds(bounds);
			backgroundDrawable.draw(canvas);
		}
	}

	@Override
	public final void onFocusChanged(boolean hasFocus, DrawableSource source, Rect focusRect) {
		// Animates only when a highlight is already shown; the first focus jumps to the target.
		if (hasFocus && focusRect != null && !focusRect.isEmpty()
				&& bounds != null && !bounds.isEmpty()) {
			ScrollAnimationState state = scrollState;
			state.fromDrawable = backgroundDrawable;
			state.toDrawable = source != null ? source.getFocusDrawable() : null;
			state.finished = false;
			state.duration = 200;
			state.startTime = AnimationUtils.currentAnimationTimeMillis();
			// During a slide bounds holds the interpolated rect, so a new focus slides on from
			// where the highlight is now.
			state.fromRect.set(bounds);
			state.toRect.set(focusRect);
			state.delta.left = focusRect.left - bounds.left;
			state.delta.top = focusRect.top - bounds.top;
			state.delta.right = focusRect.right - bounds.right;
			state.delta.bottom = focusRect.bottom - bounds.bottom;
			invalidate();
		} else if (hasFocus && focusRect != null && !focusRect.isEmpty()) {
			bounds.set(focusRect);
			backgroundDrawable = source != null ? source.getFocusDrawable() : null;
			invalidate();
		} else if (!hasFocus && (isInTouchMode() || getFocusedChild() == null)) {
			ScrollAnimationState state = scrollState;
			// Ending the slide stops computeScroll from rewriting bounds; the empty bounds makes
			// the next focus jump.
			state.currentRect.set(state.toRect);
			state.finished = true;
			bounds.setEmpty();
			invalidate();
		}
	}

	@Override
	public final Rect getBounds() {
		// A copy, so callers may change it freely.
		return new Rect(bounds);
	}
}
