package com.calvatix.helper.filemanager.imagescan.controls;

import android.view.animation.Animation;

/**
 * Gives the control bar's buttons focus once the bar has slid in.
 */
final class AnimationEndListener implements Animation.AnimationListener {
    final ImageControls controls;

    AnimationEndListener(ImageControls controls) {
        this.controls = controls;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        controls.focus();
    }
}
