/*
 * Draws a border drawable inside a rectangle that a RectAnimator moves. While advance() reports
 * true, computeScroll copies the current rect and invalidates, which brings another draw and
 * another computeScroll.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.calvatix.helper.util.RectAnimator;

public class RectView extends View {

	private Rect bounds = new Rect();
	private RectAnimator animator = new RectAnimator();
	private Drawable border;

	public RectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Nothing is drawn without a border or while the rect is empty.
		if (border != null && !bounds.isEmpty()) {
			border.setBounds(bounds);
			border.draw(canvas);
		}
	}

	@Override
	public void computeScroll() {
		if (animator.advance()) {
			bounds.set(animator.getCurrentRect());
			invalidate();
		}
	}

}
