/*
 * Ends the cleanup animation chain: once the first flip reaches 90 degrees, onAnimationEnd flips
 * the same view from 270 to 360. It then shows the finished status and the freed-memory percentage
 * and calls the task's finish listener if one is set.
 */
package com.calvatix.helper.util;

import android.view.animation.Animation;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.R;
import com.calvatix.helper.view.animation.RotateYAnimation;
import com.calvatix.helper.util.memory.MemoryCleaner;

final class FinishAnimListener implements Animation.AnimationListener {
  final CleanupTask owner;

  FinishAnimListener(CleanupTask owner) {
    this.owner = owner;
  }

  @Override
  public final void onAnimationStart(Animation animation) {
  }

  @Override
  public final void onAnimationRepeat(Animation animation) {
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    // circle reset to orig angle and revealing text
    RotateYAnimation rotateAnim = new RotateYAnimation(
        270F, 360F, ScreenScaler.getInstance().scaleWidth(211), ScreenScaler.getInstance().scaleHeight(211));
    // With fill after, the view holds at 360 degrees, the same orientation it started from, once
    // the 500 ms flip ends.
    rotateAnim.setDuration(500);
    rotateAnim.setFillAfter(true);
    rotateAnim.setFillEnabled(true);
    owner.animatedView.get().startAnimation(rotateAnim);

    owner.statusText.get().setText(owner.context.get().getString(R.string.optimizate_finish));
    owner.percentText.get().setText(
        owner.context.get().getString(R.string.speed_percent,
            MemoryCleaner.getFreedPercent()+"%"));

    // Called right away, not after the second flip finishes.
    if (owner.finishListener != null)
      owner.finishListener.onFinish();
  }

}
