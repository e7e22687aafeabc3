/*
 * Scrolls a ParentView sideways as the finger drags and flags the drag in the view's intercepting
 * field, which each new touch clears on down.
 */
package com.calvatix.helper.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ParentGestureListener implements GestureDetector.OnGestureListener {
    
    ParentGestureListener(ParentView parentView){
        this.parentView = parentView;
    }
    
    public final boolean onDown(MotionEvent e) {
        // Clears the flag, so a new touch does not count as a drag until onScroll runs.
        parentView.intercepting = false;
        return false;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public final void onLongPress(MotionEvent e) {
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The view is moved before any bound check, so scrollBy itself decides how far it goes
        // past the ends.
        parentView.scrollBy((int) distanceX, 0);
        
        parentView.intercepting = true;
        // At the left edge with the finger moving right, the scroll is reported unhandled.
        if ((parentView.getScrollX() == 0) && (distanceX < 0.0F))
            return false;
        else
            return (-1 != parentView.maxScrollX) && (-1 == parentView.maxScrollX || parentView.getScrollX() + parentView.getWidth() < parentView.maxScrollX);
    }

    public final void onShowPress(MotionEvent e) {
    }

    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    
    final ParentView parentView;

}
