/*
 * Text view that shows a Scroller's current X as "N%". It requests a redraw on each pass, so
 * computeScroll keeps running until the scroll finishes.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;
import android.widget.TextView;

@SuppressWarnings("unused")
public class Percent extends TextView {

	private int currentPercent;
	private Scroller scroller;

	public Percent(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			currentPercent = scroller.getCurrX();
			setText(currentPercent + "%");
			invalidate();
		}
	}

}
