/*
 * One-shot layout listener for the speed-test screen. On the first global layout it unregisters
 * itself and gives focus to the back button.
 */
package com.calvatix.helper;

import android.view.ViewTreeObserver;

final class SpeedTestLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{
    final TestSpeedAct activity;

    SpeedTestLayoutListener(TestSpeedAct testSpeedAct)
    {
        activity = testSpeedAct;
    }

    @Override
    public final void onGlobalLayout()
    {
        activity.backButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.backButton.requestFocus();
    }
}
