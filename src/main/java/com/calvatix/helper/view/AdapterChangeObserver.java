/*
 * Both adapter notifications, a data change and an invalidation, go to SFScrollView.refresh for
 * the held view, so either one rebuilds the items the same way.
 */
package com.calvatix.helper.view;

import android.database.DataSetObserver;

/**
 * Rebuilds SFScrollView's items when its adapter's data change.
 */
final class AdapterChangeObserver extends DataSetObserver {
	final SFScrollView view;

	AdapterChangeObserver(SFScrollView view) {
		this.view = view;
	}

	@Override
	public final void onChanged() {
		SFScrollView.refresh(view);
	}

	@Override
	public final void onInvalidated() {
		SFScrollView.refresh(view);
	}
}
