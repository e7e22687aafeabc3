/*
 * Moves the app manager screen's focus frame to whichever view gains focus, using the view's own
 * rect or a padded rect for the back button.
 */
package com.calvatix.helper;

import android.graphics.Rect;
import android.view.View;

import com.calvatix.helper.view.preference.FocusRectProvider;

final class FocusRectListener implements View.OnFocusChangeListener {
    final AppManagerAct activity;

    FocusRectListener(AppManagerAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        // Views that provide their own focus rect use it; a null rect leaves the frame where it
        // is.
        if (hasFocus && v instanceof FocusRectProvider) {
            Rect rect = ((FocusRectProvider) v).getFocusRect();
            if (rect != null) activity.focusView.requestFocusRect(rect);
        } else if (hasFocus && v == activity.backButton) {
            int[] position = new int[2];
            activity.backButton.getLocationOnScreen(position);
            int left = position[0];
            int top = position[1];
            Rect rect = null;
            int itemWidth = activity.backButton.getWidth();
            int itemHeight = activity.backButton.getHeight();
            int right = left + itemWidth;
            int bottom = top + itemHeight;
            // The back button's frame is its on-screen pixel bounds grown by 28 on every side: a
            // 200x80 button at (100, 50) gives Rect(72, 22, 328, 158).
            int padding = 28;
            rect = new Rect(left - padding, top - padding, right + padding, bottom + padding);
            activity.focusView.requestFocusRect(rect);
        }
    }
}
