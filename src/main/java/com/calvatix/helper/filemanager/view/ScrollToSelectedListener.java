/*
 * One-shot layout callback for a rebuilt, focused scroll view. After the next global layout, when
 * the new children have positions, it removes itself and reselects the current index with
 * animation.
 */
package com.calvatix.helper.filemanager.view;

import android.view.ViewTreeObserver;

final class ScrollToSelectedListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FileHorizontalScrollView scrollView;

    ScrollToSelectedListener(FileHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onGlobalLayout() {
        scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        scrollView.setItemSelected(true, scrollView.selectedIndex, false);
    }
}
