/*
 * A LinearLayout with the same focus reporting as SCFrameLayout, but it supplies
 * calvatix_general_focus as its final focus drawable. It has no constructor that takes only a
 * Context, so it is built with attributes, as from XML.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.FocusHighlighter;
import com.calvatix.helper.ui.DrawableSource;
import com.calvatix.helper.ui.util.FocusUtils;

public class SCLinearLayout extends LinearLayout implements DrawableSource{

	public SCLinearLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}
	public SCLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		Rect offset = FocusUtils.getAbsoluteRect(this);
		if(offset!=null){
			offset.left -=28;
			offset.top -=28;
			offset.right +=28;
			offset.bottom +=28;
		}
		offset.offset(0, 0);
		// If no FocusHighlighter is found, the change goes unreported; the super call above has
		// already run.
		FocusHighlighter fh = FocusUtils.findFocusHost(this);
		if (fh != null) {
			fh.onFocusChanged(focused, this, offset);
		}
	}
	@Override
	public final Drawable getFocusDrawable(){
		return getContext().getResources().getDrawable(R.drawable.calvatix_general_focus);
	}

}
