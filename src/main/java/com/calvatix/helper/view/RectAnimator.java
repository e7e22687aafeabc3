/*
 * Moves a rectangle from a start to an end position over a fixed time, with linear timing, driven
 * by polling. start records the endpoints and per-edge deltas, and each update call writes the
 * interpolated edges into the rect returned by getRect. Callers must keep calling update and
 * redrawing while isFinished is false. retarget moves the end point without restarting the clock.
 */
package com.calvatix.helper.view;

import android.graphics.Rect;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public final class RectAnimator {

  /**
   * 是否已结束
   */
  private boolean finished = true;

  /**
   * 起始后移过的距离
   */
  private int deltaLeft;

  /**
   * 起始下移过的距离
   */
  private int deltaTop;

  /**
   * 起始后移过的距离
   */
  private int deltaRight;

  /**
   * 起始下移过的距离
   */
  private int deltaBottom;

  /**
   * 起始时间
   */
  private long startTime;

  /**
   * 播放时长
   */
  private long duration;


  /**
   * 插值器
   */
  private Interpolator interpolator;

  /**
   * rect起始位置
   */
  private Rect startRect;

  /**
   * rect结束位置
   */
  private Rect endRect;

  /**
   * rect 当前状态
   */
  private Rect rect;

  public RectAnimator() {
    rect = new Rect();
    startRect = new Rect();
    endRect = new Rect();
    interpolator = new LinearInterpolator();
  }

  /**
   * 开始动画播放
   *
   * @param start    起始rect
   * @param end      结束rect
   * @param duration 播放时长
   */
  public final void start(Rect start, Rect end, int duration) {
    // Rect.set copies the values, so later changes to the caller's start or end rects do not
    // affect a running animation.
    startRect.set(start);
    endRect.set(end);
    this.duration = duration;

    deltaLeft = end.left - start.left;
    deltaTop = end.top - start.top;
    deltaRight = end.right - start.right;
    deltaBottom = end.bottom - start.bottom;

    startTime = AnimationUtils.currentAnimationTimeMillis();
    finished = false;
  }

  /**
   * 修改终点位置
   *
   * @param retargetTo 新终点
   */
  public final void retarget(Rect retargetTo) {
    endRect.set(retargetTo);

    // The deltas stay relative to the original start, so the rect jumps to the new path at the
    // current time fraction. For example, halfway through with start.left 0, moving end.left from
    // 100 to 200 shifts rect.left from 50 to 100.
    deltaLeft = retargetTo.left - startRect.left;
    deltaTop = retargetTo.top - startRect.top;
    deltaRight = retargetTo.right - startRect.right;
    deltaBottom = retargetTo.bottom - startRect.bottom;
  }

  public final void setRect(Rect rect) {
    // The given Rect becomes the output object itself, so update writes into the caller's
    // instance. Start and end are set to it with zero deltas, and finished is left unchanged.
    this.rect = rect;
    this.startRect.set(rect);
    this.endRect.set(rect);
    deltaLeft = 0;
    deltaTop = 0;
    deltaRight = 0;
    deltaBottom = 0;
  }

  public final Rect getRect() {
    return rect;
  }

  public final boolean isFinished() {
    return finished;
  }

  public final boolean update() {
    // Returns true only when called after the animation has already finished. The call that
    // reaches the end snaps the rect to endRect but still returns false, so the caller redraws
    // once more.
    if (finished) {
      return true;
    }

    long currentTime = AnimationUtils.currentAnimationTimeMillis();
    long currentDuration = currentTime - startTime;

    if (currentDuration >= duration) {
      // 动画结束，同步当前与终点状态
      rect.left = endRect.left;
      rect.right = endRect.right;
      rect.top = endRect.top;
      rect.bottom = endRect.bottom;
      finished = true;
    } else {
      // Example: with duration 200, 50 ms elapsed, start.left 0 and end.left 100, f is 0.25 and
      // rect.left is 25. The int cast truncates toward zero.
      float timePoint = currentDuration / (float) duration;
      float f = interpolator.getInterpolation(timePoint);
      rect.left = startRect.left + (int) (deltaLeft * f);
      rect.top = startRect.top + (int) (deltaTop * f);
      rect.right = startRect.right + (int) (deltaRight * f);
      rect.bottom = startRect.bottom + (int) (deltaBottom * f);
      return false;
    }
    return false;
  }
}
