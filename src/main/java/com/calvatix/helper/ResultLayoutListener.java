/*
 * One-shot layout listener for the speed-test result screen. On the first global layout it
 * unregisters itself and moves focus to the activity's focus view.
 */
package com.calvatix.helper;

import android.view.ViewTreeObserver;

final class ResultLayoutListener
    implements ViewTreeObserver.OnGlobalLayoutListener
{
    final TestSpeedResultAct activity;

    ResultLayoutListener(TestSpeedResultAct testSpeedResultAct)
    {
        activity = testSpeedResultAct;
    }

    @Override
    public final void onGlobalLayout()
    {
        activity.focusView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.focusView.requestFocus();
    }
}
