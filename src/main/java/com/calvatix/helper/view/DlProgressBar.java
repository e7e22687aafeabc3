/*
 * A hand-drawn progress bar that stacks a background drawable, a scrolling animation bitmap and a
 * progress drawable inside the padding. init sets the animating flag, and while it is set
 * computeScroll invalidates on each pass, so onDraw runs repeatedly and advances the animation
 * offset every frame. Progress is shown either through a ClipDrawable's level or by narrowing the
 * progress drawable's bounds.
 */
package com.calvatix.helper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.calvatix.helper.R;

@SuppressLint("NewApi")
public class DlProgressBar extends View
{
	private Paint paint;
	private Drawable progressDrawable;
	private Drawable backgroundDrawable;

	/* 绘制区域 */
	private Rect clipRect;

	private int max = 100;
	private int progress;
	private int drawableWidth;
	private int drawableHeight;
	private int contentWidth;
	private int contentHeight;

	private Bitmap animBitmap = null;
	private Matrix matrix;
	private float animSpeed = 0.0025f;
	private int animStep = 0;

	private int animOffset = 0;

	private boolean animating = false;

	public DlProgressBar(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		init();
	}

	public DlProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		init();
	}

	private void init()
	{
		clipRect = new Rect();
		paint = new Paint();
		matrix = new Matrix();
		// This call needs API 11, which the class-level NewApi suppression covers.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		animating = true;
		invalidate();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The desired size is the content size plus padding; resolveSizeAndState is used from Ice
		// Cream Sandwich up, resolveSize below.
		int dw = contentWidth;
		int dh = contentHeight;

		dw += getPaddingLeft() + getPaddingRight();
		dh += getPaddingTop() + getPaddingBottom();

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
		{
			setMeasuredDimension(resolveSize(dw, widthMeasureSpec), resolveSize(dh, heightMeasureSpec));
		}
		else
		{
			setMeasuredDimension(resolveSizeAndState(dw, widthMeasureSpec, 0), resolveSizeAndState(dh, heightMeasureSpec, 0));
		}
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.save();
		// Everything that follows is drawn in content coordinates, offset by the padding, until
		// restore.
		canvas.translate(getPaddingLeft(), getPaddingTop());

		if (drawableWidth > 0)
		{
			clipRect.set(0, 0, drawableWidth, drawableHeight);

			backgroundDrawable.setBounds(0, 0, drawableWidth, drawableHeight);
			backgroundDrawable.draw(canvas);

			if (animBitmap == null)
			{
				// Decoded once, lazily, and scaled to the full view size. The step is 0.25% of the
				// bitmap width, truncated: an 800-pixel-wide view moves 2 pixels per frame.
				animBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.calvatix_download_animation);
				animBitmap = Bitmap.createScaledBitmap(animBitmap, getWidth(), getHeight(), true);

				animStep = (int)(animBitmap.getWidth() * animSpeed);
			}

			if (animBitmap != null)
			{
				matrix.reset();
				matrix.postTranslate(animOffset, 0);
				canvas.drawBitmap(animBitmap, matrix, paint);

				matrix.reset();
				// A second copy one view-width to the left fills the gap the first copy leaves, so
				// the strip scrolls continuously and wrapping the offset back to 0 is not visible.
				matrix.postTranslate(animOffset - getWidth(), 0);
				canvas.drawBitmap(animBitmap, matrix, paint);

				animOffset += animStep;

				if (animOffset > getWidth()) animOffset = 0;
			}

			if (progressDrawable instanceof ClipDrawable)
			{
				progressDrawable.setBounds(0, 0, drawableWidth, drawableHeight);

				int level = 0;

				if (max > 0)
				{
					// Level spans 0 to 10000 and is clamped: progress 30 of max 100 gives 3000,
					// showing 30% of the drawable.
					level = progress * 10000 / max;

					if (level < 0)
						level = 0;
					else if (level > 10000) //
						level = 10000;
				}

				progressDrawable.setLevel(level);
			}
			else
			{
				// The visible width is proportional to progress and clamped to the bar: 25 of 100
				// on a 400-pixel bar gives 100.
				int x = drawableWidth * progress / max;

				if (x < 0) x = 0;

				if (x > drawableWidth) x = drawableWidth;

				progressDrawable.setBounds(0, 0, x, drawableHeight);
			}

			progressDrawable.draw(canvas);
		}

		canvas.restore();
	}

	@Override
	public void computeScroll()
	{
		super.computeScroll();

		if (animating)
		{
			invalidate();
		}
	}
}
