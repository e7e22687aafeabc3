/*
 * Grid view that behaves exactly like SFNGridView but supplies no focus drawable, returning null
 * instead of the resource fallback.
 */
package com.calvatix.helper.ui.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

public class SFNNGridView extends SFNGridView {
	public SFNNGridView(Context context) {
		super(context);
	}

	public SFNNGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Drawable getFocusDrawable() {
		return null;
	}
}
