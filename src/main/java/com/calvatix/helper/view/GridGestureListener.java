/*
 * Turns vertical flings on a ScrollGridView into page scrolls of scrollRows rows. A fling with
 * velocityY above 100 scrolls back and one below -100 scrolls forward; when the last item is
 * already reached, an upward fling is offered to the overscroll listener instead. onDown returns
 * true so the detector keeps receiving the gesture.
 */
package com.calvatix.helper.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class GridGestureListener implements GestureDetector.OnGestureListener {

    final ScrollGridView view;

    GridGestureListener(ScrollGridView view) {
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (view.adapter == null || view.rowScroller == null)
            return false;
        if (velocityY > 100F) {
            // Scrolls back only when the selection lies beyond the first page of rowCount *
            // columnCount items and no row scroll is running. For example, with 2 rows of 5
            // columns this needs position 10 or higher.
            if (view.selectedPosition >= view.rowCount * view.columnCount && view.rowScroller.isFinished()) {
                ScrollGridView.access$800(view, -view.scrollRows);
            }
        } else if (velocityY < -100F) {
            // 两种情况
            // 1. 最后一屏
            // 2. 在滚动中
            int lastPosition = view.recycler.getLastPosition();
            // With 30 items, forward scrolling stops once the recycler's last position reaches 29.
            // A fling during a running scroll also falls through to the overscroll check.
            if (lastPosition < view.adapter.getCount() - 1 && view.rowScroller.isFinished()) {
                ScrollGridView.access$800(view, view.scrollRows);
            } else {
                // 是否滚动到最底部
                if (view.overscrollListener != null && view.overscrollListener.onOverscroll()) {
                    return true;
                }
            }
        }
        // Only an overscroll the listener accepts reports the fling as consumed; page scrolls
        // still return false.
        return false;
    }
}
