/*
 * Draws the lower part of a bitmap that is scaled once to the view's size and cached. setPercent
 * sets the visible height, clamped to 0–99, and redraws. onDraw copies only the rows below the
 * computed cut line.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PercentImageView extends ImageView {

	/**
	 * 相对百分比位置
	 */
	private int percent;
	private int imageResource;
	private Rect clipRect = new Rect();
	private Bitmap cachedBitmap;

	public PercentImageView(Context context) {
		this(context, null);
	}

	public PercentImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Clamped to 0–99, so 120 becomes 99 and -5 becomes 0.
	 */
	public final void setPercent(int percent) {
		this.percent = percent;
		if (this.percent > 99)
			this.percent = 99;
		if (this.percent < 0)
			this.percent = 0;
		invalidate();
	}

	/**
	 * Decodes and scales only when there is no cached bitmap or it was recycled. A failure leaves
	 * the cache as it was.
	 */
	private Bitmap getScaledBitmap() {
		try {
			if (cachedBitmap == null || (cachedBitmap != null && cachedBitmap.isRecycled()))
				try {
					Bitmap b = BitmapFactory.decodeResource(getResources(), imageResource);
					cachedBitmap = Bitmap.createScaledBitmap(b, getWidth(), getHeight(), true);
				} catch (Exception e) {
					e.printStackTrace();
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cachedBitmap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		getScaledBitmap();
		try {
			// Covers a draw that happens before onMeasure has seen a nonzero size.
			if (clipRect.right == 0 || clipRect.bottom == 0) {
				clipRect.right = getWidth();
				clipRect.bottom = getHeight();
			}
			canvas.save();
			// The cut line is measured from the top: height 330 at 40 percent gives 198, so rows
			// 198–330 are drawn. Using clipRect as both source and destination keeps those rows in
			// place.
			float topOff = getHeight() / 100f * (100 - percent);
			clipRect.top = (int) topOff;
			canvas.drawBitmap(getScaledBitmap(), clipRect, clipRect, null);
			canvas.restore();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		clipRect.left = 0;
		clipRect.right = getWidth();
		clipRect.bottom = getHeight();
	}

}
