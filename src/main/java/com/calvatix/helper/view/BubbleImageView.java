/*
 * Draws an ImageView and then, when count is positive, overlays a badge near its top-right corner:
 * either a small scaled dot or a filled circle holding the count. Drawing errors are caught and
 * printed, so the image itself still shows.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvatix.helper.R;
import com.calvatix.helper.ui.util.ScreenScaler;

/**
 * 带气泡标记的ImageView
 */
public class BubbleImageView extends ImageView
{
	/**
	 * 画笔
	 */
	private Paint paint = new Paint();

	/**
	 * 数字
	 */
	private int count;

	/**
	 * 是否只显示圆点
	 */
	private boolean dotMode;

	/**
	 * Set on the canvas before each badge circle, so the circle and its text are drawn
	 * anti-aliased and filtered.
	 */
	private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	public BubbleImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		try
		{
			if (count > 0)
			{
				canvas.save();

				if (dotMode)
				{
					int dotSize = ScreenScaler.scaleWidth(6);
					paint.setColor(getResources().getColor(R.color.bubble));
					canvas.setDrawFilter(drawFilter);
					canvas.drawCircle(getWidth() - ScreenScaler.scaleWidth(15), ScreenScaler.scaleWidth(13), dotSize, paint);
				}
				else
				{
					final int delta = 4;

					// A quarter of the shorter side is both the radius and the inset of the centre
					// from the top and right edges, so the circle touches both edges. For a 120 by
					// 80 view this gives radius 20, centre (100, 20), text size 26 and baseline
					// 30. Counts of 100 or more show an ellipsis instead of digits.
					int bubbleSize = Math.min(getWidth(), getHeight()) / delta;
					int x = getWidth() - bubbleSize;
					int y = bubbleSize;
					int radius = bubbleSize;

					paint.setColor(getResources().getColor(R.color.bubble));
					canvas.setDrawFilter(drawFilter);
					canvas.drawCircle(x, y, radius, paint);

					String text = count < 100 ? String.valueOf(count) : "...";
					int textSize = bubbleSize * 4 / 3;

					paint.setColor(getResources().getColor(R.color.white));
					paint.setTextAlign(Paint.Align.CENTER);
					paint.setTextSize(textSize);
					canvas.drawText(text, x, y + radius / 2, paint);
				}

				canvas.restore();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
