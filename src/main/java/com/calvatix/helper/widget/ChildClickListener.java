/*
 * Turns a single tap on a ChildView into a click on that view, and ignores the other gestures.
 */
package com.calvatix.helper.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class ChildClickListener implements GestureDetector.OnGestureListener {
    
    ChildClickListener(final ChildView view){
        this.view = view;
    }
    
    /**
     * Returning true on down lets the GestureDetector keep tracking the gesture, so that
     * onSingleTapUp is reported later.
     */
    public final boolean onDown(MotionEvent event) {
        return true;
    }
    
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
    
    public final void onLongPress(MotionEvent event) {
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    public final void onShowPress(MotionEvent event) {
    }

    public final boolean onSingleTapUp(MotionEvent event) {
        // The only gesture that acts: a tap calls performClick on the view given to the
        // constructor.
        view.performClick();
        return true;
    }
    
    private final ChildView view;
}
