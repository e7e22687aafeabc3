/*
 * Runs when the rocket's launch animation ends. It moves the rocket back at once, hides it, and
 * starts a 500 ms flip of the animated view from 0 to 90 degrees, whose end is handled by the
 * task's FinishAnimListener.
 */
package com.calvatix.helper.util;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.calvatix.helper.screen.ScreenScaler;
import com.calvatix.helper.view.animation.RotateYAnimation;

final class RocketAnimListener implements Animator.AnimatorListener {

  final CleanupTask cleanupTask;

  RocketAnimListener(CleanupTask cleanupTask) {
    this.cleanupTask = cleanupTask;
  }

  @Override
  public final void onAnimationStart(Animator animation) {
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    // early reset rocket animgroup
    ViewPropertyAnimator rocketAnim = cleanupTask.rocket.get().animate();
    // Zero duration returns the rocket to its start position right away while it is hidden, ready
    // for another run.
    rocketAnim.translationYBy(ScreenScaler.getInstance().scaleHeight(560))
    .setDuration(0);
    // This reset runs on the same animator, so clearing the listener keeps its end from calling
    // this method again and looping.
    rocketAnim.setListener(null);
    cleanupTask.rocket.get().setVisibility(View.INVISIBLE);

    // circle rotate animation
    RotateYAnimation rotateAnim = new RotateYAnimation(
        0F, 90F, ScreenScaler.getInstance().scaleWidth(211), ScreenScaler.getInstance().scaleHeight(211));
    rotateAnim.setDuration(500);
    rotateAnim.setFillAfter(true);
    rotateAnim.setAnimationListener(cleanupTask.finishAnimListener);
    cleanupTask.animatedView.get().startAnimation(rotateAnim);
  }

  @Override
  public final void onAnimationCancel(Animator animation) {
  }

  @Override
  public final void onAnimationRepeat(Animator animation) {
  }

}
