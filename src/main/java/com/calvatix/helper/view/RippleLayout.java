/*
 * Draws a pulsing ripple: filled circles, added as children, that grow from their laid-out size to
 * maxScale times that size while fading out, each starting a fixed delay after the previous one
 * and repeating forever. initView reads the ripple settings from XML attributes, then
 * createAnimators builds the circles and their animators once. The circles stay hidden until
 * start() shows them and starts the shared AnimatorSet, and stop() ends it; the running flag keeps
 * either call from acting twice in a row.
 */
package com.calvatix.helper.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.calvatix.helper.R;

import java.util.ArrayList;

public class RippleLayout extends RelativeLayout {
    /****Ripple Parameters*****/
    private final static int defaultColor = Color.rgb(0x33, 0x99,0xcc);
	private int color = RippleLayout.defaultColor;
	private float strokeWidth = 0f;
	private float rippleSize = 0x3C;
	/**
	 * Both stay 0 when no attributes are given, so createAnimators then adds no circles.
	 */
	private int duration, rippleCount;
	private float maxScale;
	/****Drawing Tools*****/
	private Paint paint = new Paint();
	/****Animation Tools*****/
	private AnimatorSet animatorSet = new AnimatorSet();
	private ArrayList animators = new ArrayList();
	
	private boolean running = false;
	private int delayStep;
	 
	public RippleLayout(Context context) {
		super(context);
		initView(context, null);
	}
	public RippleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	public RippleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}	
	private void initView(Context context, AttributeSet attrs){
		// In the layout editor this returns before anything is set up, so no circles or paint
		// color exist there.
		if (isInEditMode())
			return ;
		if (attrs != null) {
			// Attributes are read by position 0 to 5 in the RippleLayout styleable; unset ones
			// fall back to a 2000 ms duration, 6 circles and a max scale of 4.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleLayout); 						
			color = typedArray.getColor(0, RippleLayout.defaultColor);			 
			strokeWidth = typedArray.getDimension(1, 0.0f);
			rippleSize = typedArray.getDimension(2, 0x3C);	 
			duration = typedArray.getInt(3, 2000);
			rippleCount = typedArray.getInt(4, 0x6);
			maxScale = typedArray.getFloat(5, 4.0f);
			typedArray.recycle();	
		}
		paint = new Paint();
		paint.setAntiAlias(true);
		strokeWidth = 0.0f;
		paint.setStyle(Paint.Style.FILL); //FILL THE RIPPLE
		paint.setColor(color);
		createAnimators();					
	}	
	private void createAnimators() {
		// Spreads the start times evenly over one cycle, e.g. 2000 ms and 6 circles gives 333 ms
		// by integer division, so the circles start at 0, 333, ... 1665 ms; the count check avoids
		// dividing by zero.
		delayStep = rippleCount > 0 ? duration/rippleCount : 0;
		// AnimatorSet.setDuration also applies this duration to every child animator, and the
		// interpolator set here is passed to them as well.
		animatorSet.setDuration(duration);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		RippleCircle rippleCircle;
		ObjectAnimator scaleXAnim, scaleYAnim, alphaAnim;
		 
		for(int i=0;i<rippleCount;i++) {
			rippleCircle = new RippleCircle(getContext());
			RelativeLayout.LayoutParams rippleParams = new RelativeLayout.LayoutParams((int)rippleSize, (int)rippleSize);
			rippleParams.leftMargin = 682;
			rippleParams.topMargin = 162;
			addView(rippleCircle, rippleParams);
			scaleXAnim = ObjectAnimator.ofFloat(rippleCircle, "scaleX", 1.0f, maxScale);	 
			scaleXAnim.setRepeatCount(ObjectAnimator.INFINITE);			 
			scaleXAnim.setRepeatMode(ObjectAnimator.RESTART);
			scaleXAnim.setStartDelay(i*delayStep);			 
			scaleXAnim.setDuration(duration);
			animators.add(scaleXAnim);
			scaleYAnim = ObjectAnimator.ofFloat(rippleCircle, "scaleY", 1.0f, maxScale);  
			scaleYAnim.setRepeatMode(ObjectAnimator.RESTART);
			scaleYAnim.setRepeatCount(ObjectAnimator.INFINITE);
			scaleYAnim.setStartDelay(i*delayStep);			 
			scaleYAnim.setDuration(duration);
			animators.add(scaleYAnim);			 
			// Alpha runs from 0.1 to 0 over the same span as the scale, so each circle is faint
			// and vanishes as it reaches full size.
			alphaAnim = ObjectAnimator.ofFloat(rippleCircle, "alpha", 0.1f, 0.0f);				 
			alphaAnim.setRepeatMode(ObjectAnimator.RESTART);
			alphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
			alphaAnim.setDuration(duration);
			alphaAnim.setStartDelay(i*delayStep);
		 	animators.add(alphaAnim);			
		}
		animatorSet.playTogether(animators);
	}
	private final class RippleCircle extends View { 
		public RippleCircle(Context context) {
			super(context);
			// Circles start hidden; only start() makes them visible.
			setVisibility(View.INVISIBLE);
		}
		@Override
		protected final void onDraw(Canvas canvas) {
			// Uses the smaller side so the circle fits a non-square view; it is centered at
			// (radius, radius) and shrunk by strokeWidth.
			int radius = Math.min(getWidth(), getHeight())/2;
			canvas.drawCircle(radius, radius, radius - RippleLayout.this.strokeWidth, RippleLayout.this.paint);
		}
	}
	public final void  start() {		
		if (!this.running) {			
			int childs = getChildCount();
			View ripple ;
			for(int i=0; i<childs;i++) {
				ripple = getChildAt(i);
				if (ripple instanceof RippleCircle)
					ripple.setVisibility(View.VISIBLE); 
			}
			animatorSet.start();
			this.running = true;
		}
	}
	
	public final void stop() {
		if (this.running) {
			animatorSet.end();
			// Clearing the flag lets a later start() show the circles and start the set again.
			this.running = false;
		}
	}
}
