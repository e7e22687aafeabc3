/*
 * Draws a dial drawable rotated by an angle that follows a speed value. setSpeed maps the speed
 * onto 0 to 208 degrees over eight equal sectors, each covering a wider speed range than the one
 * before. It then starts a SpeedAnimator from the current angle to that target. computeScroll,
 * called during drawing, polls the animator and invalidates until it reports finished, so the dial
 * turns over 200 ms. The drawable comes only from XML attributes, so a view built without them
 * draws no dial.
 */
package com.calvatix.helper.view;

import android.content.Context;
import android.content.res.TypedArray;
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

/**
 * 速度表盘View
 */
public class SpeedometerView extends View {

  private SpeedAnimator animator;
  private int duration = 200;
  /**
   * Each of the eight sectors spans 208 / 8 = 26 degrees.
   */
  private final float maxAngle = 208f;
  private float angle = 0f;
  private Drawable dialDrawable;

  public SpeedometerView(Context context) {
    super(context);
    init(context, null);
  }

  public SpeedometerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public SpeedometerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  private void init(Context context, AttributeSet attrs) {
    if (attrs != null) {
      TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpeedometerView);
      // Index 0 is the first attribute declared in the SpeedometerView styleable.
      dialDrawable = ta.getDrawable(0);
      ta.recycle();
    }
    animator = new SpeedAnimator();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    // Children are already drawn by super.dispatchDraw, so only the dial is rotated, and it is
    // drawn over them. The rotation pivots on the view's center.
    canvas.rotate(angle, getWidth() / 2, getHeight() / 2);
    if (dialDrawable != null) {
      dialDrawable.setBounds(0, 0, getWidth(), getHeight());
      dialDrawable.draw(canvas);
    }
  }

  @Override
  public void computeScroll() {
    // update returns false while running and on the final frame, so angle lands exactly on the
    // target before redraws stop.
    if (!animator.update()) {
      angle = animator.getValue();
      invalidate();
    }
  }


  /**
   * 设置当前速度，小于0按0处理，不小于5000000按最大角度处理
   *
   * @param speed 当前速度
   */
  public final void setSpeed(long speed) {
    float target;
    // Range bounds are 20k, 50k, 100k, 200k, 500k, 1M, 3M and 5M, and each range fills one
    // 26-degree sector. For example, 35000 sits halfway through the second range and maps to 26 +
    // 13 = 39 degrees.
    if (speed < 0) {
      target = 0f;
    } else if (speed < 20 * 1000) {
      target = interpolate(speed, 0, 20 * 1000, 0);
    } else if (speed < 50 * 1000) {
      target = interpolate(speed, 20 * 1000, 50 * 1000, 1);
    } else if (speed < 100 * 1000) {
      target = interpolate(speed, 50 * 1000, 100 * 1000, 2);
    } else if (speed < 200 * 1000) {
      target = interpolate(speed, 100 * 1000, 200 * 1000, 3);
    } else if (speed < 500 * 1000) {
      target = interpolate(speed, 200 * 1000, 500 * 1000, 4);
    } else if (speed < 1000 * 1000) {
      target = interpolate(speed, 500 * 1000, 1000 * 1000, 5);
    } else if (speed < 3000 * 1000) {
      target = interpolate(speed, 1000 * 1000, 3000 * 1000, 6);
    } else if (speed < 5000 * 1000) {
      target = interpolate(speed, 3000 * 1000, 5000 * 1000, 7);
    } else {
      target = maxAngle;
    }
    // Starting from the current angle means a new speed set during a running animation continues
    // from where the dial is instead of jumping.
    animator.start(angle, target, duration);
    invalidate();
  }

  private float interpolate(float speed, int start, int end, int parts) {
    float oneSector = maxAngle / 8;
    // The result is linear within a range: the speed above the range start, divided by the speed
    // per degree, plus the sectors already passed. For 150000 with parts 3: 50000 / (100000 / 26)
    // = 13, plus 78, gives 91 degrees.
    return ((speed - start) / ((end - start) / oneSector)) + parts * oneSector;
  }

  /**
   * Time-based linear tween of one float, polled through update: start records the endpoints and
   * the clock, and update sets value to startValue plus f times delta.
   */
  final class SpeedAnimator {

    /**
     * 是否已结束
     */
    private boolean finished = true;

    /**
     * 起始时间
     */
    private long startTime;

    /**
     * 播放时长
     */
    private long duration;

    /**
     * 起始值
     */
    private float startValue = 0f;

    /**
     * 结束值
     */
    private float endValue = 0f;

    private float delta;

    private float value = 0f;

    /**
     * 插值器
     */
    private Interpolator interpolator = new LinearInterpolator();

    public SpeedAnimator() {
    }

    /**
     * 开始播放
     *
     * @param startValue 起始值
     * @param endValue   结束值
     * @param duration   播放时长，ms
     */
    public final void start(float startValue, float endValue, int duration) {
      this.startValue = startValue;
      this.endValue = endValue;
      this.duration = duration;
      delta = endValue - startValue;
      startTime = AnimationUtils.currentAnimationTimeMillis();
      finished = false;
    }

    public final float getValue() {
      return value;
    }

    public final boolean update() {
      // Returns true only on calls made after finishing. The call that reaches the duration sets
      // value to endValue and returns false, so the caller applies it.
      if (finished) {
        return true;
      }
      long currentTime = AnimationUtils.currentAnimationTimeMillis();
      long currentDuration = currentTime - startTime;
      if (currentDuration >= duration) {
        value = endValue;
        finished = true;
        return false;
      }

      float timePoint = currentDuration / (float) duration;
      float f = interpolator.getInterpolation(timePoint);
      value = startValue + (f * delta);
      return false;
    }
  }
}
