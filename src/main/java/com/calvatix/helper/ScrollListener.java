/*
 * Keeps the app manager's focus frame on the selected item while the list scrolls, and keeps the
 * custom scroll bar in step. Both callbacks find the list's selected row and search its children
 * for a selected one that provides a focus rect. They then move the frame there with setRect.
 * onScrolled also updates the scroll bar thumb first.
 */
package com.calvatix.helper;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.calvatix.helper.view.preference.FocusRectProvider;
import com.calvatix.helper.widget.ScrollListView;

final class ScrollListener implements ScrollListView.ScrollListener {
    final AppManagerAct activity;

    ScrollListener(AppManagerAct activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollIdle() {
        // Nothing moves unless the list has focus, so scrolling without focus leaves the frame
        // alone.
        if (activity.appListView.hasFocus()) {
            View selectView = activity.appListView.getSelectedView();
            if (selectView == null) return;
            // Only LinearLayout rows have their children searched; any other selected view leaves
            // the frame unchanged.
            if (selectView instanceof LinearLayout) {
                LinearLayout itemView = (LinearLayout) selectView;
                for (int j = 0; j < itemView.getChildCount(); j++) {
                    View view = itemView.getChildAt(j);
                    // If several children are selected, the last one with a rect wins; a null rect
                    // ends the search at once without moving the frame.
                    if (view != null && view.isSelected()) {
                        if (view instanceof FocusRectProvider) {
                            Rect rect = ((FocusRectProvider) view).getFocusRect();
                            if (rect == null) {
                                return;
                            }
                            activity.focusView.setRect(rect);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onScrolled(int first, int visibleCount, int totalItemCount) {
        // The thumb is updated on every scroll, before the focus check, so it follows the list
        // even when the list lacks focus.
        activity.scrollBar.updateThumb(first, visibleCount, totalItemCount);
        if (activity.appListView.hasFocus()) {
            View selectView = activity.appListView.getSelectedView();
            if (selectView == null) return;
            if (selectView instanceof LinearLayout) {
                LinearLayout itemView = (LinearLayout) selectView;
                for (int j = 0; j < itemView.getChildCount(); j++) {
                    View view = itemView.getChildAt(j);
                    // Same search as onScrollIdle, so the frame tracks the selected child while it
                    // moves as well as when scrolling stops.
                    if (view != null && view.isSelected()) {
                        if (view instanceof FocusRectProvider) {
                            Rect rect = ((FocusRectProvider) view).getFocusRect();
                            if (rect == null) {
                                return;
                            }
                            activity.focusView.setRect(rect);
                        }
                    }
                }
            }
        }
    }
}
