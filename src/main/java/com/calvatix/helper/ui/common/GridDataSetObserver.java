/*
 * Keeps SFNGridView's item count in step with its adapter and forces a full relayout when the data
 * changes or is invalidated.
 */
package com.calvatix.helper.ui.common;

import android.database.DataSetObserver;

/**
 * Rebuilds the grid's cells after an adapter change.
 */
final class GridDataSetObserver extends DataSetObserver {

	final SFNGridView view;

	GridDataSetObserver(SFNGridView view) {
		this.view = view;
	}

	@Override
	public final void onChanged() {
		// With no adapter the count is zero.
		view.itemCount = view.getListAdapter() != null ? view.getListAdapter().getCount() : 0;
		view.needsLayout = true;
		view.updateFocusable();
		view.requestLayout();
	}

	@Override
	public final void onInvalidated() {
		onChanged();
	}
}
