/*
 * A focusable button of an icon and a label, whose icon can spin without end while the button is
 * active. On each focus change it sends its bounds, grown by 20 pixels per side, to the nearest
 * FocusHighlightHost, which moves its highlight.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvatix.helper.R;

import com.calvatix.helper.ui.util.ScreenScaler;

public class AsyncActionButton extends LinearLayout implements FocusHighlightable {
	private ImageView iconView;
	private TextView textView;
	private boolean active;
	/**
	 * Rotates a full circle around the icon's centre. The constructor makes it repeat forever at a
	 * linear rate of one turn every 2000 ms.
	 */
	private Animation spinAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	public AsyncActionButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		spinAnimation.setRepeatCount(Animation.INFINITE);
		spinAnimation.setInterpolator(new LinearInterpolator());
		spinAnimation.setDuration(2000L);
		spinAnimation.setRepeatMode(Animation.RESTART);
		LayoutInflater.from(getContext()).inflate(R.layout.buttonline, this);
		iconView = (ImageView) findViewById(R.id.icon);
		textView = (TextView) findViewById(R.id.text);
		ScreenScaler.scaleView(iconView);
		ScreenScaler.scaleView(textView);
		setFocusable(true);
	}

	public void setIcon(Drawable iconDrawable) {
		iconView.setImageDrawable(iconDrawable);
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}

	public void setActive(boolean active) {
		this.active = active;
		// clearAnimation stops the spin and removes its rotation from the icon.
		if (active) {
			iconView.startAnimation(spinAnimation);
		} else {
			iconView.clearAnimation();
		}
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		// restore the padding after the focus change
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		updateFocusRect(gainFocus, 0);
		setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	@Override
	public final void updateFocusRect(boolean hasFoucs, int yOffset) {
		// Bounds grow by 20 pixels per side before the vertical shift, so a 200x60 button gives a
		// 240x100 highlight. The host is looked up on every call rather than cached.
		Rect focusRect = FocusHelper.getViewBounds(this);
		focusRect.left -= 20;
		focusRect.top -= 20;
		focusRect.right += 20;
		focusRect.bottom += 20;
		focusRect.offset(0, yOffset);
		FocusHighlightHost focusHost = FocusHelper.getHost(this);
		if (focusHost != null)
			focusHost.updateFocus(hasFoucs, this, focusRect);
	}

	@Override
	public final Drawable getFocusDrawable() {
		return getResources().getDrawable(R.drawable.bg_touch_yellow);
	}

}
