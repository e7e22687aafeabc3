/*
 * Gives the about screen's update-check container focus once, after the first layout pass has run.
 */
package com.calvatix.helper;

import android.view.ViewTreeObserver;

final class AboutFocusListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final AboutAct2 activity;

    AboutFocusListener(AboutAct2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first keeps later layout passes from pulling focus back here.
        activity.checkUpdateContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.checkUpdateContainer.requestFocus();
    }
}
