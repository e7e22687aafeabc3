/*
 * A FrameLayout that, on every focus change, reports its on-screen bounds grown by 28 on each side
 * to the nearest FocusHighlighter, and offers calvatix_general_focus_old as its focus drawable
 * through DrawableSource.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.FocusHighlighter;
import com.calvatix.helper.ui.DrawableSource;
import com.calvatix.helper.ui.util.FocusUtils;

public class SCFrameLayout extends FrameLayout implements DrawableSource{

	public SCFrameLayout(Context context) {
		super(context);
	}
	public SCFrameLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}
	public SCFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		// The absolute rect is widened on every side, e.g. (100, 100, 300, 200) becomes (72, 72,
		// 328, 228), and is passed on both when focus is gained and when it is lost.
		Rect offset = FocusUtils.getAbsoluteRect(this);
		if(offset!=null){
			offset.left -=28;
			offset.top -=28;
			offset.right +=28;
			offset.bottom +=28;
		}
		offset.offset(0, 0);
		FocusHighlighter fh = FocusUtils.findFocusHost(this);
		if (fh != null) {
			fh.onFocusChanged(focused, this, offset);
		}
	}
	@Override
	public Drawable getFocusDrawable(){
		return getContext().getResources().getDrawable(R.drawable.calvatix_general_focus_old);
	}

}
