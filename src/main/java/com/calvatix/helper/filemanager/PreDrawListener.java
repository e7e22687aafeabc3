/*
 * Restores the grid position once, just before the next draw. It unregisters itself, pops the
 * saved Dimension from pathStack, scrolls to its height and selects item width, or selects item 0
 * when the popped entry is null.
 */
package com.calvatix.helper.filemanager;

import android.view.ViewTreeObserver;

import com.calvatix.helper.filemanager.storage.Dimension;

final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final FileManagerListAct activity;

    PreDrawListener (FileManagerListAct act) {
        activity = act;
    }

    @Override
    public final boolean onPreDraw() {
        activity.gridView.getViewTreeObserver().removeOnPreDrawListener(this);
        Dimension location = (Dimension) activity.pathStack.pop();
        activity.gridView.requestFocus();
        if (location != null) {
            activity.gridView.scrollTo(activity.gridView.getScrollX(), location.height);
            activity.gridView.setSelection(location.width);
        } else {
            activity.gridView.setSelection(0);
        }
        // Returning false cancels the current drawing pass.
        return false;
    }
}
