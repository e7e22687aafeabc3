/*
 * Passes adapter changes on to a ScrollListView: a plain change marks the list for a rebuild at
 * its next layout, while an invalidation resets it right away.
 */
package com.calvatix.helper.widget;

import android.database.DataSetObserver;

final class ScrollListDataObserver extends DataSetObserver {

    ScrollListDataObserver(final ScrollListView scrollListView){
        this.scrollListView = scrollListView;
    }
    
    public final void onChanged() {
        // needsReset is written under the list's lock, the same one taken by the list's
        // synchronized methods such as resetState.
        synchronized(scrollListView)
        {
            scrollListView.needsReset = true;
        }
        scrollListView.invalidate();
        scrollListView.requestLayout();
    }
    
    public final void onInvalidated() {
        // Unlike onChanged, this drops the selection back to 0 and removes all rows at once.
        scrollListView.resetLayout();
        scrollListView.invalidate();
        scrollListView.requestLayout();
    }
    
    final ScrollListView scrollListView;
}
