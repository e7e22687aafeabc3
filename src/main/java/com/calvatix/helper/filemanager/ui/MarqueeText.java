/*
 * A TextView that always reports itself focused and ignores focus changes, so marquee ellipsizing,
 * which TextView runs only for focused or selected views, keeps scrolling without real focus.
 */
package com.calvatix.helper.filemanager.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView {

	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean isFocused() {
		return true;
	}

	/**
	 * Empty on purpose: skipping the superclass means focus changes never stop or restart the
	 * marquee.
	 */
	@Override  
	   protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {  
	   }  
}
