/*
 * Custom view that draws a speed gauge background with a pointer drawable rotated by currentAngle.
 * The framework calls computeScroll during drawing, and it asks the inner PointerAnimator to
 * advance. While the animator reports running, the new angle is copied in and invalidate schedules
 * another frame, so stepping and drawing repeat until it finishes. dispatchDraw draws the pointer
 * after the children, rotated about its own center.
 */
package com.calvatix.helper.ui.testspeed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.calvatix.helper.R;
import com.calvatix.helper.screen.ScreenScaler;

/**
 * 测试网络速度时的速度表控件
 * 
 */
public class SpeedometerView extends View {

  private final float sweepAngle = 240;                // 扇形绘制的角度
  private int maxValue = 200;                          // 速度表的最大值

  private int pointerWidth;                            // 测速指针的宽
  private int pointerHeight;                           // 测速指针的高
  private float currentAngle = 0.00f;                  // 当前角度

  private Drawable pointerDrawable;                    // 测速指针
  private PointerAnimator animator;                    // 指针移动动画

  public SpeedometerView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SpeedometerView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  private void init(Context context) {
    this.setBackgroundResource(R.drawable.test_speed_speedometer_bg);
    // The height is also taken from the width scale, so the pointer bounds stay square.
    pointerWidth = ScreenScaler.getInstance().scaleWidthPx(466);
    pointerHeight = ScreenScaler.getInstance().scaleWidthPx(466);
    pointerDrawable = context.getResources().getDrawable(R.drawable.test_speed_speedometer_pointer);
    pointerDrawable.setBounds(0, 0, pointerWidth, pointerHeight);
    animator = new PointerAnimator();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Sets the anti-alias and bitmap-filter flags so the rotated pointer's edges are smoothed.
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    // Bounds start at 0,0, so half the width and height is the pointer's center; for a 466 by 466
    // pointer the pivot is 233,233.
    canvas.rotate(currentAngle, pointerWidth/2, pointerHeight/2);
    pointerDrawable.draw(canvas);
  }

  @Override
  public void computeScroll() {
    // update returns false while animating, so each animated frame copies the angle and
    // invalidates to request the next one.
    if (!animator.update()){
      currentAngle = animator.getCurrentValue();
      invalidate();
    }
  }

  final class PointerAnimator {

    private boolean finished = true;      // 是否结束动画
    private float startValue = 0f;        // 动画开始时的角度值
    private float endValue = 0f;          // 动画结束时的角度值
    private float delta;                  // 增量值
    private float currentValue = 0f;      // 当前角度值
    private long duration;                // 动画的持续时间
    private long startTime;               // 动画开始的时间
    private Interpolator interpolator = new LinearInterpolator();

    public PointerAnimator() {
    }

    /**
     * 返回当前的指针角度值，用于动画
     */
    public final float getCurrentValue(){
      return this.currentValue;
    }

    /**
     * 推进动画并计算当前角度值；动画未在运行时返回true，否则返回false。
     */
    public final boolean update(){
      if (!finished) {
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        long elapsedTime = currentTime - startTime;
        if (elapsedTime < duration) {
          // Fraction of the duration elapsed, between 0 and 1; with startValue 0 and delta 120,
          // 250 ms into a 1000 ms run gives input 0.25 and, through the linear interpolator, an
          // angle of 30.
          float input = (float) elapsedTime / duration;
          float output = interpolator.getInterpolation(input);
          currentValue = this.startValue + this.delta * output;
        } else {
          // Past the duration the angle snaps to endValue and finished is set; this call still
          // returns false so the final angle is drawn, and the next call returns true.
          currentValue = this.endValue;
          finished = true;
        }
        return false;
      }
      return true;
    }
  }
}
