/*
 * On each computeScroll pass, copies a Scroller's current X as a percentage into a text label with
 * a % sign and into a PercentImageView's fill level.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

@SuppressWarnings("unused")
public class MemoryPercentView extends FrameLayout {

	private int currentPercent;
	private int lastPercent = -1;
	private Scroller scroller;
	private PercentImageView percentImage;
	private TextView percentText;

	public MemoryPercentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			currentPercent = scroller.getCurrX();
			percentText.setText(currentPercent + "%");
			percentImage.setPercent(currentPercent);
			// Invalidating while the scroll runs schedules another draw, which calls computeScroll
			// again until computeScrollOffset returns false.
			invalidate();
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

}
