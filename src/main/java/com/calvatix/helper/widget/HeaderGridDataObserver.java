/*
 * Makes a HeaderGridView re-read its data and lay itself out again whenever the adapter reports a
 * change.
 */
package com.calvatix.helper.widget;

import android.database.DataSetObserver;
import android.util.Log;

final class HeaderGridDataObserver extends DataSetObserver {

    HeaderGridDataObserver(final HeaderGridView headerGridView){
        this.headerGrid = headerGridView;
    }
    
    public final void onChanged() {
    	Log.d("devtest", "onchange");
        // The grid handles the change before the layout pass is requested, so the new layout sees
        // the updated data.
        headerGrid.handleDataChanged();
        headerGrid.requestLayout();
    }

    /**
     * Invalidation is ignored, so an invalidated data set keeps its last layout.
     */
    public final void onInvalidated() {
    }
    
    final HeaderGridView headerGrid;
}
