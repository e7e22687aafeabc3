/*
 * A TextView that shows an integer as "N%" and can count to a new value over time. A Scroller
 * serves only as an interpolator: its x coordinate carries the percentage. On each redraw,
 * computeScroll reads that value, updates the text and asks for another frame until the run ends.
 */
package com.calvatix.helper.memory;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;
import android.widget.TextView;

public class Percent extends TextView {
	private Scroller scroller;
	private int percent;

	public Percent(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public Percent(Context context) {
		super(context);
		scroller = new Scroller(context);
	}

	public void setPercent(int percent) {
		this.percent = percent;
		setText(percent + "%");
	}

	/**
	 * Animates from the current value to startValue over duration ms; starting from 20,
	 * setPercent(80, 1000) moves x by +60 across one second. invalidate starts the redraws that
	 * drive computeScroll.
	 */
	public void setPercent(int startValue, int duration) {
		scroller.startScroll(percent, 0, startValue - percent, 0, duration);
		invalidate();
	}

	/**
	 * abortAnimation moves the Scroller to its end point, so this jumps the text straight to the
	 * target.
	 */
	public final void finishScroll() {
		scroller.abortAnimation();
		setPercent(scroller.getCurrX());
	}

	@Override
	public void computeScroll() {
		// 判断滚动是否结束
		if (scroller.computeScrollOffset()) {
			setPercent(scroller.getCurrX());
			invalidate();
		}
	}

}
