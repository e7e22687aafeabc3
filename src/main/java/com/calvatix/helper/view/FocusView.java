/*
 * Draws one focus frame drawable over its children and moves it between rectangles. The first
 * rectangle is taken at once. Later ones go to RectAnimator, either as a new animation or, while
 * one is still running, as a new target. computeScroll copies the animator's rectangle into
 * focusRect and invalidates, so each redraw produces the next frame until update returns true.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.calvatix.helper.R;

/**
 * 焦点单元对象
 */
public class FocusView extends View
{
	private Rect focusRect;
	private Drawable focusDrawable;
	private RectAnimator animator;
	private int animMode = 0;

	public FocusView(Context context)
	{
		super(context);
		init();
	}

	public FocusView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		focusDrawable = getResources().getDrawable(R.drawable.calvatix_general_focus);
		animator = new RectAnimator();
	}

	/**
	 * 设置焦点框显示样式
	 * 
	 * @param resid
	 *            焦点框来源资源
	 */
	public final void setFocusDrawable(int resid)
	{
		focusDrawable = getResources().getDrawable(resid);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);

		// With no rectangle yet, or in touch mode, the drawable gets empty bounds, so nothing
		// visible is drawn.
		if (focusRect == null || isInTouchMode()) //

			focusDrawable.setBounds(new Rect(0, 0, 0, 0));

		else
		{
			focusDrawable.setBounds(focusRect);
		}

		focusDrawable.draw(canvas);
	}

	/**
	 * 滚动，更新帧坐标范围
	 */
	@Override
	public void computeScroll()
	{
		if (focusRect != null)
		{
			if (!animator.update())
			{
				focusRect = animator.getRect();
				invalidate();
			}
		}
	}

	/**
	 * 移动动画帧
	 * 
	 * @param rect
	 *            目的帧坐标范围
	 */
	public final void moveFocus(Rect rect)
	{
		if (focusRect == null)
		{
			if (rect != null)
			{
				animator.setRect(rect);
				focusRect = rect;
			}

			// Redraws even when both the old and the new rectangle are null.
			invalidate();
		}
		else
		{
			if (rect != null)
			{
				// The animation starts from the frame's current position, so a move made
				// mid-animation continues from where the frame is.
				animator.start(focusRect, rect, animMode);
				invalidate();
			}
		}
	}

	/**
	 * Jumps the frame to the rect without animation, as when the list scrolls under it.
	 */
	public final void setRect(Rect rect)
	{
		focusRect = rect;
		animator.setRect(rect);
		invalidate();
	}

	/**
	 * 请求移动焦点框，将目标对象焦点显示范围映射到当前控制上
	 * 
	 * @param rect
	 *            目的帧坐标范围
	 */
	public final void requestFocusRect(Rect rect)
	{
		if (!animator.isFinished()) animator.retarget(rect);
		else moveFocus(rect);
	}
}
