/*
 * Grid view whose focus rect is always scaled by 1.1 and widened by 28 pixels per side, whatever
 * focusZoomEnabled or focusPadding say, and whose focus drawable is a fixed resource that
 * setFocusDrawable cannot change.
 */
package com.calvatix.helper.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.util.FocusUtils;

public class SFRGridView extends SFNGridView {
	public SFRGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Rect getFocusRect() {
		Rect rect = FocusUtils.getAbsoluteRect(getSelectedView());

		// A null or empty rect is returned unchanged.
		if (rect != null && !rect.isEmpty()) {
			FocusUtils.scaleRect(rect, 1.1f);
			rect.left -= 28;
			rect.top -= 28;
			rect.right += 28;
			rect.bottom += 28;
		}

		return rect;
	}

	@Override
	public final Drawable getFocusDrawable() {
		return getResources().getDrawable(R.drawable.calvatix_general_focus);
	}
}
