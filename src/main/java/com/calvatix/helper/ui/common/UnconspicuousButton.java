/*
 * Button that reports its focus changes to a FocusHighlighter found through
 * FocusUtils.findFocusHost, passing itself and no rect. The host is looked up again on each layout
 * that changes bounds, and focus is reported again then if held, so the highlight follows moves.
 * Focus changes before the first such layout are not reported. It supplies no focus drawable of
 * its own.
 */
package com.calvatix.helper.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.Button;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.DrawableSource;
import com.calvatix.helper.ui.FocusHighlighter;
import com.calvatix.helper.ui.util.FocusUtils;

/** Button that applies a default background and padding when the layout sets none. */

public class UnconspicuousButton extends Button implements DrawableSource {

	public UnconspicuousButton(Context context, AttributeSet attrs) {
		// Passing 0 as the default style attribute skips the theme's button style. attrs must be
		// non-null because it is read below.
		super(context, attrs, 0);

		// Attributes are looked up in the Android namespace of the tag itself, so values that come
		// only from a style do not count.
		if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null) {
			setBackgroundResource(R.drawable.selector_item_bg);
		}

		if (attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "padding") == null
				&& attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "paddingLeft") == null
				&& attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "paddingTop") == null
				&& attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "paddingRight") == null
				&& attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "paddingBottom") == null
				&& attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "paddingStart") == null
				&& attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "paddingEnd") == null) {
			// The 10-pixel padding applies only when no padding attribute of any form is given.
			setPadding(10, 10, 10, 10);
		}

		setFocusable(true);
	}

	/**
	 * @see android.view.View#onFocusChanged(boolean, int, android.graphics.Rect)
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		applyFocus(gainFocus);
	}

	/**
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (changed) {
			// The host is looked up only after bounds change, so it can be null until the first
			// layout.
			focusHost = FocusUtils.findFocusHost(this);
		}
		if (changed && isFocused()) {
			applyFocus(true);
		}
	}

	private void applyFocus(boolean focused) {
		if (focusHost != null) {
			// A null rect is passed, leaving the host to work from the view itself.
			focusHost.onFocusChanged(focused, this, null);
		}
	}

	protected FocusHighlighter focusHost;

	@Override
	public final Drawable getFocusDrawable() {
		return null;
	}

}
