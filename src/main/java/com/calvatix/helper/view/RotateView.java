/*
 * Draws a filled circle in the middle of the view and, whenever the view is made visible, plays an
 * endless flip sequence on it: a 500 ms scale-in, then alternating Y and X quarter-turn pairs of
 * 300 ms each. Each stage's listener starts the next stage from onAnimationEnd, so the chain runs
 * Y half turn, Y finish, X half turn, X finish and back to the Y half turn. The two finish stages
 * switch the fill to the next of three colors. The running flag, cleared by clearAnimation, is
 * checked by every listener and is what stops the chain.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import com.calvatix.helper.view.animation.RotateXAnimation;
import com.calvatix.helper.view.animation.RotateYAnimation;

public class RotateView extends View {

	private Paint paint;
	/**
	 * Plain RGB values without an alpha byte; setRingColor rebuilds them as opaque colors.
	 */
	private int[] colors = { 0x42ccff, 0x0df063, 0xf2e400};
	private int colorIndex = 0;
	
	private float centerX, centerY;
	private RotateXAnimation xAnimation;
	private RotateYAnimation yAnimation;
	private ScaleAnimation scaleAnimation;
	
	private boolean running = true;
	
	public RotateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public RotateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RotateView(Context context) {
		super(context);
		init();
	}
	
	private void init() {
		paint = new Paint();
		setRingColor (colors[0]);
		
	}

	/**
	 * Keeps only the low 24 bits and lets Color.rgb force full alpha, e.g. 0x0df063 gives r 13, g
	 * 240, b 99 drawn opaque; using the raw int would give a transparent paint.
	 */
	public final void setRingColor (int color) {
		// red, green, blue
		int r = (color & 0xff0000) >> 16;
		int g = (color & 0x00ff00) >> 8;
		int b = (color & 0x0000ff) ;
		paint.setColor(Color.rgb(r, g, b));
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Integer halves stored as floats, e.g. a width of 101 gives 50.0; they serve as both the
		// circle center and the pivot passed to the rotate animations.
		centerX = getMeasuredWidth()/2;
		centerY = getMeasuredHeight()/2;
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if(!running){
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		
		
		// The smaller half keeps the circle inside a non-square view.
		float radius = Math.min(centerX, centerY);
		canvas.drawCircle(centerX, centerY, radius, paint);
	}

	
	/**
	 * Cycles 1, 2, 0 from the starting value of 0; the limit 3 matches the length of colors.
	 */
	public final int nextColorIndex() {
		colorIndex++;
		if (colorIndex >= 3) {
			colorIndex = 0;
		}
		return colorIndex;
	}
	
	
	@Override
	public void setVisibility(int visibility) {
		// VISIBLE restarts the whole sequence from the scale-in; GONE or INVISIBLE stops it and
		// drops the animation objects.
		if(visibility != View.GONE && visibility != View.INVISIBLE){
			startRotation();
		}else{
			clearAnimation();
			xAnimation = null;
			yAnimation = null;
			scaleAnimation = null;
		}
		super.setVisibility(visibility);
	}
	
	public final void startRotation() {
		running = true;
		// Resets to the first color so every restart begins the same way.
		colorIndex = 0;
		setRingColor (colors[0]);
		scaleAnimation = new ScaleAnimation(0, 1,0, 1,
				Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(500);
		scaleAnimation.setFillAfter(false);
		scaleAnimation.setInterpolator(new LinearInterpolator());
		scaleAnimation.setAnimationListener(new YHalfTurnListener());
		startAnimation(scaleAnimation);
	}
	
	@Override
	public void clearAnimation() {
		// running is cleared before the animation is cleared, so any listener reached afterwards
		// does not start another stage.
		running = false;
		super.clearAnimation();
	}

	
	final class YHalfTurnListener implements Animation.AnimationListener {

		public void onAnimationEnd(Animation animation) {
			if(running){
				yAnimation = new RotateYAnimation(0, 90,
						centerX, centerY);
				yAnimation.setDuration(300);
				yAnimation.setFillAfter(true);
				yAnimation.setInterpolator(new LinearInterpolator());
				
				yAnimation.setAnimationListener(new YFinishListener());
				startAnimation(yAnimation);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}
	}

	final class YFinishListener implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {

		}

		public void onAnimationEnd(Animation animation) {
			if(running){
				// The color changes at the end of the 0 to 90 stage and the next stage runs 270 to
				// 360, so the swap happens between the two halves of a turn.
				setRingColor (colors[nextColorIndex()]);
				yAnimation = new RotateYAnimation(270, 360,
						centerX, centerY);
				yAnimation.setDuration(300);
				yAnimation.setFillAfter(true);
				yAnimation.setInterpolator(new LinearInterpolator());

				yAnimation.setAnimationListener(new XHalfTurnListener());
				startAnimation(yAnimation);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}
	
	final class XHalfTurnListener implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {

		}

		public void onAnimationEnd(Animation animation) {
			if(running){
				xAnimation = new RotateXAnimation(0, 90, centerX, centerY);
				xAnimation.setDuration(300);
				xAnimation.setFillAfter(true);
				xAnimation.setInterpolator(new LinearInterpolator());
				startAnimation(xAnimation);

				xAnimation.setAnimationListener(new XFinishListener());
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	final class XFinishListener implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {

		}

		public void onAnimationEnd(Animation animation) {
			if(running){
				setRingColor (colors[nextColorIndex()]);
				xAnimation = new RotateXAnimation(270, 360, centerX, centerY);
				xAnimation.setDuration(300);
				xAnimation.setFillAfter(true);
				xAnimation.setInterpolator(new LinearInterpolator());

				xAnimation.setAnimationListener(new YHalfTurnListener());
				startAnimation(xAnimation);
			}
			
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

}
