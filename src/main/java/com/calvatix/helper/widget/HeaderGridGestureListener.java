/*
 * Turns touch gestures on a HeaderGridView into scrolling, flinging, highlighting and clicks on
 * grid items or on the focused view inside the header. onDown picks the touched item and stores it
 * in the grid's pendingPosition, with -100 meaning that no item is pending. onSingleTapUp clicks
 * the pending item, while onScroll and onLongPress drop it. Every path that ends a press
 * unhighlights the item and resets pendingPosition to -100, so a tap after a scroll clicks
 * nothing.
 */
package com.calvatix.helper.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HeaderGridGestureListener implements GestureDetector.OnGestureListener {
    HeaderGridGestureListener(final HeaderGridView headerGridView){
        this.headerGrid = headerGridView;
    }
    
    public final boolean onDown(MotionEvent event) {
        // Stops any running fling, so a touch halts the grid where it is.
        headerGrid.scroller.forceFinished(true);
        boolean flag = false;
        try {
            // findPositionAt returns -100 when nothing is hit and -1 for the header; any other
            // value is taken as an item position.
            int i = headerGrid.findPositionAt((int) event.getX(), (int)event.getY());
            if (i != -100) {
                // A touch on the header clicks its focused child at once, with the grid's
                // focusedPosition, instead of waiting for the tap to finish.
                if(i == -1 
                        && headerGrid.headerView!=null 
                        && headerGrid.headerView instanceof HeaderGridView.HeaderView){
                    View view =headerGrid.headerView;
                    int itemX = (int)event.getX() + headerGrid.getScrollX();
                    int itemY = (int)event.getY() + headerGrid.getScrollY();
                    View focusedView=((HeaderGridView.HeaderView)headerGrid.headerView).getFocusedView();

                    if(null!=focusedView && headerGrid.itemClickListener != null){
                        headerGrid.itemClickListener.onItemClick(headerGrid.focusedPosition, focusedView);
                    }
                    flag=true;
                } else {
                    // The item is only highlighted here; the click waits for onSingleTapUp, so a
                    // scroll can still cancel it.
                    headerGrid.pendingPosition = i;
                    headerGrid.highlightItem(headerGrid.pendingPosition, headerGrid.viewCache.getCachedView(headerGrid.pendingPosition));
                    flag = true;
                }
            }
        } catch (Exception exception) {
            // Any exception in the lookup ends the handling with the flag as it stood, so the
            // event is reported unhandled unless the flag was already set.
            return flag;
        }
        return flag;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Negating the velocity makes an upward finger fling raise scrollY; vertical travel is
        // bounded to 0 through content height minus view height, and there is no horizontal
        // travel.
        headerGrid.scroller.fling(0, headerGrid.getScrollY(), 0, -(int) velocityY, 0, 0, 0, headerGrid.getContentHeight() - headerGrid.getHeight(), 0, 500);
        headerGrid.invalidate();
        return false;
    }

    public final void onLongPress(MotionEvent event) {
        if ((headerGrid.itemLongClickListener != null) && (headerGrid.pendingPosition != -100)) {
            HeaderGridView.LongPressListener listener = headerGrid.itemLongClickListener;
            int position = headerGrid.pendingPosition;
            headerGrid.viewCache.getCachedView(headerGrid.pendingPosition);
        }
        // A long press ends the pending press, so a later tap up does not click the item.
        if (headerGrid.pendingPosition != -100) {
            HeaderGridView.unhighlightItem(headerGrid.pendingPosition, headerGrid.viewCache.getCachedView(headerGrid.pendingPosition));
            headerGrid.pendingPosition = -100;
        }
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The scroll is applied before the pending item is dropped; dragging by 20 px moves the
        // grid by 20 px and clears any highlight left by onDown.
        headerGrid.scrollBy(0, (int) distanceY);
        if (headerGrid.pendingPosition != -100) {
            HeaderGridView.unhighlightItem(headerGrid.pendingPosition, headerGrid.viewCache.getCachedView(headerGrid.pendingPosition));
            headerGrid.pendingPosition = -100;
        }
        return false;
    }

    public final void onShowPress(MotionEvent event) {
    }

    public final boolean onSingleTapUp(MotionEvent event) {
        // The click uses the view cached for the pending position, then the highlight is removed
        // so the item does not stay marked.
        if ((headerGrid.itemClickListener != null) && (headerGrid.pendingPosition != -100)) {
            headerGrid.itemClickListener.onItemClick(headerGrid.pendingPosition, headerGrid.viewCache.getCachedView(headerGrid.pendingPosition));
        }
        if (headerGrid.pendingPosition != -100) {
            HeaderGridView.unhighlightItem(headerGrid.pendingPosition, headerGrid.viewCache.getCachedView(headerGrid.pendingPosition));
            headerGrid.pendingPosition = -100;
        }
        return false;
    }
    
    final HeaderGridView headerGrid;
}
