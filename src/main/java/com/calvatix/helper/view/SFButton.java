/*
 * A plain button that sends its bounds, grown by 20 pixels per side, to the nearest
 * FocusHighlightHost on each focus change, so the host draws getFocusDrawable there.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.calvatix.helper.R;


public class SFButton extends Button implements FocusHighlightable {

	public SFButton(Context context) {
		super(context);
	}

	public SFButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// A loss of focus is reported too, which lets the host clear its highlight.
		updateFocusRect(gainFocus, 0);
	}

	@Override
	public final void updateFocusRect(boolean hasFoucs, int yOffset) {
		Rect focusRect = FocusHelper.getViewBounds(this);
		focusRect.left -= 20;
		focusRect.top -= 20;
		focusRect.right += 20;
		focusRect.bottom += 20;
		focusRect.offset(0, yOffset);
		FocusHighlightHost focusHost = FocusHelper.getHost(this);
		if (focusHost != null)
			focusHost.updateFocus(hasFoucs, this, focusRect);
	}
	@Override
	public final Drawable getFocusDrawable() {
		return getResources().getDrawable(R.drawable.bg_touch_yellow);
	}

}
