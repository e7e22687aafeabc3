/*
 * Scrolls a ScrollFrameLayout vertically while the finger drags, keeping the offset between the
 * layout's minScrollY and maxScrollY. Down clears the layout's intercepting flag, and scrolls or
 * flings set it. The clamped offset is stored in currentScrollY before scrollTo moves the layout.
 */
package com.calvatix.helper.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ScrollFrameGestureListener implements GestureDetector.OnGestureListener {
    
    ScrollFrameGestureListener(ScrollFrameLayout scrollFrameLayout){
        scrollFrame = scrollFrameLayout;
    }
    
    public final boolean onDown(MotionEvent e) {
        scrollFrame.intercepting = false;
        return false;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling marks the gesture as the layout's own but starts no scrolling of its own.
        scrollFrame.intercepting = true;
        return false;
    }

    public final void onLongPress(MotionEvent e) {
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        scrollFrame.intercepting = true;
        // The range is refreshed before clamping, so content size changes made since the last
        // gesture are counted.
        scrollFrame.updateScrollRange();
        int scrollY = (int)(scrollFrame.getScrollY() + distanceY);
        // Moving down past the end stops at maxScrollY, or at minScrollY when max is below min;
        // with scrollY 100, distanceY 50 and max 120 the target 150 becomes 120.
        if ((distanceY > 0F) && (scrollY > scrollFrame.maxScrollY)) {
            scrollY = Math.max(scrollFrame.maxScrollY, scrollFrame.minScrollY);
        }
        // For distanceY below 9, a target above the top snaps to minScrollY.
        if ((distanceY < 9F) && (scrollY < scrollFrame.minScrollY)) {
            scrollY = scrollFrame.minScrollY;
        }
        scrollFrame.currentScrollY = scrollY;
        scrollFrame.scrollTo(0, scrollFrame.currentScrollY);
        return false;

    }

    public final void onShowPress(MotionEvent e) {
    }

    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
    final ScrollFrameLayout scrollFrame;
}
