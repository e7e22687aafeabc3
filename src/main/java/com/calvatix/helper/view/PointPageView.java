/*
 * Draws a row of white dots centered vertically, one for each page. The current page's dot is
 * opaque and the others are at alpha 128.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PointPageView extends View {

	private int currentPage;
	private int pageCount;
	private int dotCount;
	private int normalRadius = 3;
	private int selectedRadius = normalRadius;
	private int dotSpacing = normalRadius * 3;
	private int strokeWidth = 1;
	private Paint paint = new Paint();

	public PointPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		canvas.save();

		int w = getMeasuredWidth();
		int h = getMeasuredHeight();
		int left = dotSpacing;
		// Centering uses dotCount and a per-dot width of radius plus spacing, while the loop
		// advances 2r + spacing. With width 100 and 4 dots, the start is (100 - 4 * 12) / 2 = 26
		// and the dots are 15 apart.
		int startX = (w - (dotCount * (normalRadius + left))) / 2;
		int y = h / 2;
		for (int i = 0; i < pageCount; i++) {
			int r = normalRadius;
			if (i == currentPage) {
				paint.setAlpha(0xff);
				// selectedRadius equals normalRadius, so the current dot differs only in alpha.
				r = selectedRadius;
			} else {
				paint.setAlpha(128);
			}
			canvas.drawCircle(startX, y, r, paint);
			startX += r + r + left;
		}

		canvas.restore();

	}

}
