/*
 * A View that adds nothing but a fixed measurement, so its size does not follow its layout params
 * or its parent; all three constructors only delegate to View.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calvatix.helper.screen.ScreenScaler;

public class SCView extends View {

	public SCView(Context context) {
		super(context);

	}

	public SCView(Context context, AttributeSet attr) {
		super(context, attr);

	}

	public SCView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Parent constraints are ignored; the view is always a square 62 units wide, passed
		// through ScreenScaler.
		setMeasuredDimension(MeasureSpec.makeMeasureSpec(ScreenScaler.getInstance().scaleWidthPx(62), MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(ScreenScaler.getInstance().scaleWidthPx(62), MeasureSpec.EXACTLY));
	}
}
